/*
 * Carries one student's evaluation under a plan as plain strings: a rating for each area, the
 * conduct grade, the discipline record, duties, and the teacher, personal and parent comments.
 * There are no ORM annotations. Other code fills and reads the object through accessors that copy
 * values with no checks.
 */
package com.evvozo.entity;

import java.io.Serializable;

/**
 * 学生-个人评语
 */
public class StudentInfoComment implements Serializable {
	/**
	 * Fixed serialization version. Serialized copies stay readable only while this number is
	 * unchanged.
	 */
	private static final long serialVersionUID = 6266320673217991165L;

	// 姓名
	private String name;
	// 品德
	private String moral;
	// 美育
	private String aesthetic;
	// 学习成绩
	private String study;
	// 团队
	private String team;
	// 运动与健体
	private String sport;
	// 行为评语
	private String behaviorComment;
	// 操行等级
	private String behaviorGrade;
	// 违纪记录
	private String disciplinaryrecords;
	// 担任职务
	private String duties;
	// 计划ID
	private String planId;
	// 班主任评语
	private String grouprComment;
	// 个人评语
	private String personalComment;
	// 家长意见
	private String parentsOpinions;

	/**
	 * The grade is kept as a string, so any ordering or range is up to the caller.
	 */
	public String getBehaviorGrade() {
		return behaviorGrade;
	}

	public void setBehaviorGrade(String behaviorGrade) {
		this.behaviorGrade = behaviorGrade;
	}

	public String getDisciplinaryrecords() {
		return disciplinaryrecords;
	}

	public void setDisciplinaryrecords(String disciplinaryrecords) {
		this.disciplinaryrecords = disciplinaryrecords;
	}

	public String getDuties() {
		return duties;
	}

	public void setDuties(String duties) {
		this.duties = duties;
	}

	/**
	 * The plan id ties this evaluation to a plan. Nothing here checks that the id exists.
	 */
	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getGrouprComment() {
		return grouprComment;
	}

	public void setGrouprComment(String grouprComment) {
		this.grouprComment = grouprComment;
	}

	public String getPersonalComment() {
		return personalComment;
	}

	public void setPersonalComment(String personalComment) {
		this.personalComment = personalComment;
	}

	public String getParentsOpinions() {
		return parentsOpinions;
	}

	public void setParentsOpinions(String parentsOpinions) {
		this.parentsOpinions = parentsOpinions;
	}

	/**
	 * The behavior comment is stored apart from the class teacher's and the personal comment. Each
	 * has its own field, so setting one leaves the others unchanged.
	 */
	public String getBehaviorComment() {
		return behaviorComment;
	}

	public void setBehaviorComment(String behaviorComment) {
		this.behaviorComment = behaviorComment;
	}

	public String getSport() {
		return sport;
	}

	public void setSport(String sport) {
		this.sport = sport;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public String getStudy() {
		return study;
	}

	public void setStudy(String study) {
		this.study = study;
	}

	public String getAesthetic() {
		return aesthetic;
	}

	public void setAesthetic(String aesthetic) {
		this.aesthetic = aesthetic;
	}

	public String getMoral() {
		return moral;
	}

	public void setMoral(String moral) {
		this.moral = moral;
	}

	/**
	 * The name is held as given, with no link to a student record in this class.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
