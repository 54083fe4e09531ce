package com.evvozo.entity;

/**
 * Score cell of the exam chart (成绩进度): course, score, bar progress and exam time.
 */
public class GridProgress {
	private String course;
	private float sorce;
	private int progress;
	private String time;

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public float getSorce() {
		return sorce;
	}

	public void setSorce(float sorce) {
		this.sorce = sorce;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
