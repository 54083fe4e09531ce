/*
 * Maps one class to a row of the local xUtils table, every column a String except the int flag;
 * rowId has no getter or setter, so callers find rows by the server id or other columns.
 */
package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Class taught by a head teacher (班级), cached with flag 1 by the assessment screens.
 */
@Table(name = "ClassEntity")
public class ClassEntity {
	/**
	 * Local key, assigned by the database on insert; the server id is an ordinary column.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	/**
	 * name and classname are two independent columns; nothing here copies one into the other, so
	 * either may be null while the other is set.
	 */
	@Column(name = "name")
	private String name;
	@Column(name = "classname")
	private String classname;
	@Column(name = "stage")
	private String stage;
	/**
	 * termType, schoolYearId, gradeType and round are kept as text, so comparisons must use string
	 * equality.
	 */
	@Column(name = "termType")
	private String termType;
	@Column(name = "schoolYearId")
	private String schoolYearId;
	@Column(name = "gradeType")
	private String gradeType;
	@Column(name = "round")
	private String round;
	/**
	 * An int that defaults to 0, so a row saved without setFlag(1) is missed by a query on flag 1.
	 */
	@Column(name = "flag")
	private int flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getTermType() {
		return termType;
	}

	public void setTermType(String termType) {
		this.termType = termType;
	}

	public String getSchoolYearId() {
		return schoolYearId;
	}

	public void setSchoolYearId(String schoolYearId) {
		this.schoolYearId = schoolYearId;
	}

	public String getGradeType() {
		return gradeType;
	}

	public void setGradeType(String gradeType) {
		this.gradeType = gradeType;
	}

	public String getRound() {
		return round;
	}

	public void setRound(String round) {
		this.round = round;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
