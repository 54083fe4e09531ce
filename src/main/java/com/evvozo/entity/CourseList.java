package com.evvozo.entity;

/**
 * Course chip of the score chart (课程): its name and whether it is selected.
 */
public class CourseList {
	private String name;
	private boolean flag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
