/*
 * Holds the same evaluation strings as StudentInfoComment, but keyed by studentId instead of
 * planId. It adds a plan name, a school-year name, a rank, a score and PID. Accessors only copy
 * values. tName and yName each have two accessor pairs, and each pair reads and writes the same
 * field, so either pair can be used.
 */
package com.evvozo.entity;

import java.io.Serializable;

/**
 * 学生-个人评语
 */
public class StudentInfoComment1 implements Serializable {
	/**
	 * Differs from StudentInfoComment's version number. The two classes are separate serialized
	 * types and cannot be read as each other.
	 */
	private static final long serialVersionUID = 5183871291551371342L;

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
	// 学生ID
	private String studentId;
	// 班主任评语
	private String grouprComment;
	// 个人评语
	private String personalComment;
	// 家长意见
	private String parentsOpinions;
	// 计划名称
	private String tName;
	// 学年名称
	private String yName;
	//排名
	private String RNAME;
	//得分
	private String RSCORE;
	//pid
	private String PID;
	
	
	/**
	 * The rank is stored as a string. Callers that order by it must parse it first, because as
	 * strings "10" sorts before "2".
	 */
	public String getRNAME() {
		return RNAME;
	}

	public void setRNAME(String rNAME) {
		RNAME = rNAME;
	}

	/**
	 * The score is a string too. Compared as text, "95" sorts after "100", so numeric work needs
	 * parsing.
	 */
	public String getRSCORE() {
		return RSCORE;
	}

	public void setRSCORE(String rSCORE) {
		RSCORE = rSCORE;
	}

	public String getPID() {
		return PID;
	}

	public void setPID(String pID) {
		PID = pID;
	}

	/**
	 * Under JavaBeans naming, gettName maps to the property "tName". The same field is also
	 * exposed as "TName" through getTName below.
	 */
	public String gettName() {
		return tName;
	}

	public void settName(String tName) {
		this.tName = tName;
	}

	public String getyName() {
		return yName;
	}

	public void setyName(String yName) {
		this.yName = yName;
	}

	/**
	 * Identifies the student this evaluation belongs to. The value is stored as given, with no
	 * lookup.
	 */
	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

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
	 * getTName maps to the property "TName", because a name whose first two letters are capitals
	 * keeps its case. It returns the same field as gettName.
	 */
	public String getTName() {
		return tName;
	}

	public void setTName(String tName) {
		this.tName = tName;
	}

	/**
	 * Returns the yName field, the same one read by getyName. A value set through either setter is
	 * seen by both getters.
	 */
	public String getYName() {
		return yName;
	}

	public void setYName(String yName) {
		this.yName = yName;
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
	 * The behavior comment is a separate field from the class teacher's and the personal comment,
	 * and each setter touches only its own field.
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
	 * The name is kept as given. Nothing here checks it against studentId.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
