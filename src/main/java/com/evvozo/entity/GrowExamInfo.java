package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Exam scores of a growth record (成长记录考试成绩): the subject scores of CourseCore plus sport,
 * cached under time, the date and the exam id (e.g. "5月12日e1").
 */
@Table(name = "GrowExamInfo")
public class GrowExamInfo extends CourseCore {
	@Column(name = "time")
	private String time;
	@Column(name = "sport")
	private String sport;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSport() {
		return sport;
	}

	public void setSport(String sport) {
		this.sport = sport;
	}
}
