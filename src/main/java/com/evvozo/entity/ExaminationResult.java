/*
 * Holds one result row as text fields; it is Serializable and all five fields are Strings, so Java
 * serialization covers each of them.
 */
package com.evvozo.entity;

import java.io.Serializable;

/**
 * Result row of an exam (考试成绩): course and score with the ticket, site and seat numbers.
 */
public class ExaminationResult implements Serializable {
	private static final long serialVersionUID = 2869069903195619556L;
	/**
	 * There is no id, so two rows for the same course can be told apart only by their other
	 * values.
	 */
	private String course;
	private String score;
	private String zkzh;
	private String site;
	private String zwh;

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

	public String getZkzh() {
		return zkzh;
	}

	public void setZkzh(String zkzh) {
		this.zkzh = zkzh;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getZwh() {
		return zwh;
	}

	public void setZwh(String zwh) {
		this.zwh = zwh;
	}
}
