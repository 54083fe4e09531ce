package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Score of one course (科目成绩) of the last exam fetched.
 */
@Table(name = "SubjectSore")
public class SubjectSore {
	/**
	 * Local key, assigned by the database on insert; the rows carry no server id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "course")
	private String course;
	@Column(name = "score")
	private String score;

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
