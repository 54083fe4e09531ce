package com.evvozo.entity;

import com.evvozo.model.courseschool.adapter.EntityTeachCourse;

/**
 * Elective course (选修课) as the student side receives it: the teacher's EntityTeachCourse with its
 * test type.
 */
public class ElectiveCourse extends EntityTeachCourse {
	private static final long serialVersionUID = -4094143174802057743L;
	private String testType;

	public String getTestType() {
		return testType;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}
}
