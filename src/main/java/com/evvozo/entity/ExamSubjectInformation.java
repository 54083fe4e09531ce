/*
 * Describes one exam: its id, type, name, start and end time, stage, grade, score percentages and
 * how scores were entered, with plain getters and setters. Fields with an xUtils @Column
 * annotation are columns of the ExamSubjectInformation table, keyed by the int rowid. The
 * unannotated fields (yearid, termid, scorePercent, schoolId, releaseState, classRankState and
 * scYear) are not part of that table mapping. Their values exist only on the object. No accessor
 * checks or converts anything, so times and codes stay the raw strings they were set to.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="ExamSubjectInformation")
public class ExamSubjectInformation implements Serializable{
	private static final long serialVersionUID = 4054662054853394159L;
	/**
	 * rowid is the table's primary key and has no getter or setter in this class. It is a separate
	 * value from the String id below, so the two can differ.
	 */
	@Column(isId=true,name="rowid")
	private int rowid;
	@Column(name="id")
	private String id;
	private String yearid;
	private String termid;//学期
	@Column(name="type")
	private String type;//类型？
	@Column(name="name")
	private String name;//考试名称
	@Column(name="starttime")
	private String starttime;//开始时间
	@Column(name="endtime")
	private String endtime;//结束时间
	@Column(name="stage")
	private String stage;//学段
	@Column(name="gradeId")
	private String gradeId;//年级ID
	
	/**
	 * addPercent is a column and scorePercent is not. Both are boxed Doubles, so either can be
	 * null when unset.
	 */
	@Column(name="addPercent")
	private Double addPercent;
	private Double scorePercent;
	private String schoolId;
	private String releaseState;//是否公布该成绩
	@Column(name="recordType")
	private String recordType;//成绩录入方式(1,A表导入；2,初始手工录入)
	private String classRankState;//班级排名计算方式(0,否定值   2,总人数/校排名*班级人数+1)
	/**
	 * scYear holds a nested school-year object rather than an id string. It has no column mapping,
	 * so it is not stored in this table.
	 */
	private StuSchoolYear scYear;     //学年学期
	/**
	 * timePhoto is kept as an unparsed string. Any time ordering a caller needs must be done
	 * outside this class.
	 */
	@Column(name="timePhoto")
	private String timePhoto;//时间轴显示成绩of大图最后的时间
	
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
	/**
	 * Returns the boxed value, which may be null. A caller that unboxes it to a double without
	 * checking will get a NullPointerException.
	 */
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
	
}
