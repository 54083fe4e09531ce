/*
 * xUtils table entity for one growth-record entry. Each annotated field maps to the column named
 * in its @Column, and the accessors store and return values unchanged.
 */
package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Item of a teacher's growth record (教师成长记录): date, title, state and link.
 */
@Table(name = "TeacherGrow")
public class TeacherGrow {
	/**
	 * Local key, assigned by the database on insert; the rows carry no server id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	/**
	 * The date is split into separate year, month and day text columns plus a time column. Nothing
	 * here checks that they form a real date, so callers join and validate them.
	 */
	@Column(name = "year")
	private String year;
	@Column(name = "month")
	private String month;
	@Column(name = "day")
	private String day;
	@Column(name = "time")
	private String time;
	@Column(name = "infoname")
	private String infoname;
	@Column(name = "status")
	private String status;
	/**
	 * The link is kept as plain text, and no format is checked here.
	 */
	@Column(name = "url")
	private String url;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getInfoname() {
		return infoname;
	}

	public void setInfoname(String infoname) {
		this.infoname = infoname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
