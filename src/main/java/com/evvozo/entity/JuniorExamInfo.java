/*
 * Holds one exam record, mapped by xUtils onto the JuniorExamInfo table through its annotated
 * fields and also carried whole through Java serialization. Only fields with @Column become table
 * columns. yearid, termid, schoolId, releaseState, scorePercent, classRankState, examArrangeList,
 * _toString and the StuSchoolYear and StuGrade references are kept only in memory or in serialized
 * form. They come back null after a load from the table. Every accessor is a plain get or set with
 * no checks.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 
 * 小学和初中考试
 *
 */
@Table(name="JuniorExamInfo")
public class JuniorExamInfo implements Serializable{
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 3471219709681812373L;
	/**
	 * isId makes this int the table's primary key, kept apart from the String id column below.
	 */
	@Column(isId = true,name="rowid" )
	private int rowid;
	@Column(name = "id")
	private String  id;
	private String  yearid;
	private String termid ;
	@Column(name="type")
	private String type;
	@Column(name="name")
	private String name;
	@Column(name="starttime")
	private String starttime;
	@Column(name="endtime")
	private String endtime;
	@Column(name="stage")
	private String stage;
	private String schoolId;
	private String releaseState;
	@Column(name="recordType")
	private String recordType;
	/**
	 * Not a column, so this object is only held in memory and serialized with the record; a
	 * non-null value must itself be Serializable or serialization fails.
	 */
	private StuSchoolYear scYear;
	@Column(name="timePhoto")
	private String timePhoto;
	/**
	 * Boxed Double, so a missing value stays null rather than 0.0; unboxing it into a double
	 * without a null check throws NullPointerException.
	 */
	@Column(name="addPercent")
	private Double addPercent;
	private Double scorePercent;
	@Column(name="gradeId")
	private String gradeId ;
	private String classRankState;
	private StuGrade stuGrade;
	private String examArrangeList;
	/**
	 * Plain field behind get_toString and set_toString; it does not override Object.toString.
	 */
	private String _toString;
	
	
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public String getYearid() {
		return yearid;
	}
	public void setYearid(String yearid) {
		this.yearid = yearid;
	}
	public String getTermid() {
		return termid;
	}
	public void setTermid(String termid) {
		this.termid = termid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getStage() {
		return stage;
	}
	public void setStage(String stage) {
		this.stage = stage;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getReleaseState() {
		return releaseState;
	}
	public void setReleaseState(String releaseState) {
		this.releaseState = releaseState;
	}
	public String getRecordType() {
		return recordType;
	}
	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}
	public StuSchoolYear getScYear() {
		return scYear;
	}
	public void setScYear(StuSchoolYear scYear) {
		this.scYear = scYear;
	}
	public String getTimePhoto() {
		return timePhoto;
	}
	public void setTimePhoto(String timePhoto) {
		this.timePhoto = timePhoto;
	}
	public Double getAddPercent() {
		return addPercent;
	}
	public void setAddPercent(Double addPercent) {
		this.addPercent = addPercent;
	}
	public Double getScorePercent() {
		return scorePercent;
	}
	public void setScorePercent(Double scorePercent) {
		this.scorePercent = scorePercent;
	}
	public String getGradeId() {
		return gradeId;
	}
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
	public String getClassRankState() {
		return classRankState;
	}
	public void setClassRankState(String classRankState) {
		this.classRankState = classRankState;
	}
	public StuGrade getStuGrade() {
		return stuGrade;
	}
	public void setStuGrade(StuGrade stuGrade) {
		this.stuGrade = stuGrade;
	}
	public String getExamArrangeList() {
		return examArrangeList;
	}
	public void setExamArrangeList(String examArrangeList) {
		this.examArrangeList = examArrangeList;
	}
	public String get_toString() {
		return _toString;
	}
	public void set_toString(String _toString) {
		this._toString = _toString;
	}
	

}
