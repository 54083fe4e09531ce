package com.evvozo.model.courseschool.adapter;

import com.evvozo.entity.ElectiveCourse;

/**
 * Elective course open for application (可报名选修课): the ElectiveCourse with its grade, school year
 * and the number of students registered so far.
 */
public class EntityStuCourse extends ElectiveCourse {
	private static final long serialVersionUID = -1667444895541677249L;
	private String gradeName;
	private String yearName;
	private String registNum;

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getYearName() {
		return yearName;
	}

	public void setYearName(String yearName) {
		this.yearName = yearName;
	}

	public String getRegistNum() {
		return registNum;
	}

	public void setRegistNum(String registNum) {
		this.registNum = registNum;
	}
}
