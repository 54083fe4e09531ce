/*
 * Plain mutable holder for one assessment submission. Each accessor stores or returns its value
 * exactly as given, with no checks, defaults or conversion, so any field never set stays null.
 */
package com.evvozo.entity;

import java.util.List;

/**
 * Student assessment (学生综合评价) as it is posted by a head teacher, a student or a parent;
 * ruleId and score are parallel lists.
 */
public class StuAssessBaseAsscess {
	private String planId;
	private String name;
	private String classId;
	private String stuId;
	private String behaviorComment;
	private String behaviorGrade;
	private String duties;
	private String disciplinaryRecords;
	/**
	 * Entry i of ruleId goes with entry i of score. Nothing here checks that the two lists have
	 * the same length, so code that adds a rule id must add its score at the same index.
	 */
	private List<String> ruleId;
	/**
	 * Scores are text, so any sum or comparison needs parsing first, and comparing them as text
	 * ranks "9" above "10".
	 */
	private List<String> score;
	private String personalComment;
	private String parentsOpinions;

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getStuId() {
		return stuId;
	}

	public void setStuId(String stuId) {
		this.stuId = stuId;
	}

	public String getBehaviorComment() {
		return behaviorComment;
	}

	public void setBehaviorComment(String behaviorComment) {
		this.behaviorComment = behaviorComment;
	}

	public String getBehaviorGrade() {
		return behaviorGrade;
	}

	public void setBehaviorGrade(String behaviorGrade) {
		this.behaviorGrade = behaviorGrade;
	}

	public String getDuties() {
		return duties;
	}

	public void setDuties(String duties) {
		this.duties = duties;
	}

	public String getDisciplinaryRecords() {
		return disciplinaryRecords;
	}

	public void setDisciplinaryRecords(String disciplinaryRecords) {
		this.disciplinaryRecords = disciplinaryRecords;
	}

	public List<String> getRuleId() {
		return ruleId;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up
	 * here without another call.
	 */
	public void setRuleId(List<String> ruleId) {
		this.ruleId = ruleId;
	}

	public List<String> getScore() {
		return score;
	}

	public void setScore(List<String> score) {
		this.score = score;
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
}
