package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Time slot of an exam course (考试时间): course, date, start and end. Cached under examId.
 */
@Table(name = "ExamTime")
public class ExamTime {
	/**
	 * Local key, assigned by the database on insert; the rows carry no server id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "examId")
	private String examId;
	@Column(name = "course")
	private String course;
	@Column(name = "time")
	private String time;
	@Column(name = "stime")
	private String stime;
	@Column(name = "etime")
	private String etime;

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}
}
