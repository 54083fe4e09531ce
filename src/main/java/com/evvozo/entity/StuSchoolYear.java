/*
 * Carries one school year: its ids, the current term and round, and the start and end times of a
 * first and a second term, all as text, plus a list of terms. It has no table annotations, so the
 * xUtils mapping does not store it; it implements Serializable for Java serialization. Setters
 * store values unchanged and never check that a start time comes before its end time.
 */
package com.evvozo.entity;

import java.io.Serializable;
import java.util.List;

public class StuSchoolYear implements Serializable {

	/**
	 * This value is fixed so that serialized forms stay readable after the class changes; changing
	 * it makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = -6965464171854490878L;
	private String id;
	private String name;
	private String schoolId;
	private String currentTerm;
	private String currentRound;
	private String firstTermStartTime;
	private String firstTermEndTime;
	private String secondTermStartTime;
	private String secondTermEndTime;
	private String currentState;
	// 学年对应学期
	private List<StuSchoolTerm> termList;

	// 学校信息
	private String schoolInfo;
	/**
	 * _toString is stored as given and is not derived from the other fields.
	 */
	private String _toString;

	public String getCurrentState() {
		return currentState;
	}

	public void setCurrentState(String currentState) {
		this.currentState = currentState;
	}

	public String getFirstTermStartTime() {
		return firstTermStartTime;
	}

	public void setFirstTermStartTime(String firstTermStartTime) {
		this.firstTermStartTime = firstTermStartTime;
	}

	public String getSecondTermEndTime() {
		return secondTermEndTime;
	}

	public void setSecondTermEndTime(String secondTermEndTime) {
		this.secondTermEndTime = secondTermEndTime;
	}

	public String getFirstTermEndTime() {
		return firstTermEndTime;
	}

	public void setFirstTermEndTime(String firstTermEndTime) {
		this.firstTermEndTime = firstTermEndTime;
	}

	public String getSecondTermStartTime() {
		return secondTermStartTime;
	}

	public void setSecondTermStartTime(String secondTermStartTime) {
		this.secondTermStartTime = secondTermStartTime;
	}

	public String getCurrentRound() {
		return currentRound;
	}

	public void setCurrentRound(String currentRound) {
		this.currentRound = currentRound;
	}

	public String getCurrentTerm() {
		return currentTerm;
	}

	public void setCurrentTerm(String currentTerm) {
		this.currentTerm = currentTerm;
	}

	public String getSchoolInfo() {
		return schoolInfo;
	}

	public void setSchoolInfo(String schoolInfo) {
		this.schoolInfo = schoolInfo;
	}

	public String get_toString() {
		return _toString;
	}

	public void set_toString(String _toString) {
		this._toString = _toString;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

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

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes reach this object;
	 * serializing the year needs the list and each of its elements to be Serializable.
	 */
	public List<StuSchoolTerm> getTermList() {
		return termList;
	}

	public void setTermList(List<StuSchoolTerm> termList) {
		this.termList = termList;
	}

}
