package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Timetable cell (课程表): class, course, teacher and room of one lesson, by day (1 to 5) and lesson
 * number.
 * Cached with flag 1 (student) or 2 (teacher); empty cells are saved with blank values.
 */
@Table(name = "Couclass")
public class Couclass {
	/**
	 * Local key, assigned by the database on insert; blank cells all carry the id " ".
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	@Column(name = "claName")
	private String claName;
	@Column(name = "courseName")
	private String courseName;
	@Column(name = "teaName")
	private String teaName;
	@Column(name = "roomName")
	private String roomName;
	@Column(name = "daynumber")
	private int daynumber;
	@Column(name = "coursenumber")
	private int coursenumber;
	@Column(name = "flag")
	private int flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClaName() {
		return claName;
	}

	public void setClaName(String claName) {
		this.claName = claName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getTeaName() {
		return teaName;
	}

	public void setTeaName(String teaName) {
		this.teaName = teaName;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getDaynumber() {
		return daynumber;
	}

	public void setDaynumber(int daynumber) {
		this.daynumber = daynumber;
	}

	public int getCoursenumber() {
		return coursenumber;
	}

	public void setCoursenumber(int coursenumber) {
		this.coursenumber = coursenumber;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
