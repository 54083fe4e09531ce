/*
 * Describes one grade of a school as an xUtils row in the table "StuGrade". Only the @Column
 * fields are columns; gratuete, subjectList, schoolInfo and _toString live only in memory and come
 * back empty when a row is read from the table. The accessors store and return values unchanged.
 */
package com.evvozo.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "StuGrade")
public class StuGrade implements Serializable {
	private static final long serialVersionUID = 2503534147652872771L;
	/**
	 * The int rowId is the key, under the column "id_", and is kept apart from the text "id"
	 * column below.
	 */
	@Column(name = "id_",isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	@Column(name = "name")
	private String name;
	@Column(name = "createTime")
	private String createTime;
	@Column(name = "createPeople")
	private String createPeople;
	@Column(name = "stage")
	private String stage;
	@Column(name = "sortCode")
	private String sortCode;
	@Column(name = "schoolId")
	private String schoolId;
	// 年级
	private String gratuete;
	/**
	 * A raw ArrayList, so element types are not checked; the getter returns this same list, so a
	 * caller's changes are seen here, and Java serialization fails if any element is not
	 * Serializable.
	 */
	private ArrayList subjectList;
	// 学校信息
	private String schoolInfo;
	/**
	 * _toString is a plain stored value and is not built from the other fields.
	 */
	private String _toString;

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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreatePeople() {
		return createPeople;
	}

	public void setCreatePeople(String createPeople) {
		this.createPeople = createPeople;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getSortCode() {
		return sortCode;
	}

	public void setSortCode(String sortCode) {
		this.sortCode = sortCode;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public ArrayList getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(ArrayList subjectList) {
		this.subjectList = subjectList;
	}

	public String getSchoolInfo() {
		return schoolInfo;
	}

	public void setSchoolInfo(String schoolInfo) {
		this.schoolInfo = schoolInfo;
	}

	public String getGratuete() {
		return gratuete;
	}

	public void setGratuete(String gratuete) {
		this.gratuete = gratuete;
	}

	public String get_toString() {
		return _toString;
	}

	public void set_toString(String _toString) {
		this._toString = _toString;
	}

}
