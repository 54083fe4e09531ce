/*
 * Carries one examination record as plain values; it is Serializable and every field is a String
 * or a java.util.Date, both Serializable, so Java serialization covers the whole record.
 */
package com.evvozo.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Physical examination record of a student (体检信息), an element of StudentInfo.getExamineInfo().
 * examineType: "0" before, "1" at, "2" after enrolment.
 */
public class CommonExamineInfo implements Serializable {
	/**
	 * Changing this value makes copies serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -3624046164949254170L;
	private String visualLeft;
	private String visualRight;
	/**
	 * Height, weight and both visual values are text with no unit, so arithmetic needs parsing
	 * first and must cope with null or non-numeric values.
	 */
	private String height;
	private String weight;
	private String illness;
	private Date examineTime;
	/**
	 * The type is text, so compare it with equals, not ==.
	 */
	private String examineType;

	public String getVisualLeft() {
		return visualLeft;
	}

	public void setVisualLeft(String visualLeft) {
		this.visualLeft = visualLeft;
	}

	public String getVisualRight() {
		return visualRight;
	}

	public void setVisualRight(String visualRight) {
		this.visualRight = visualRight;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getIllness() {
		return illness;
	}

	public void setIllness(String illness) {
		this.illness = illness;
	}

	public Date getExamineTime() {
		return examineTime;
	}

	public void setExamineTime(Date examineTime) {
		this.examineTime = examineTime;
	}

	public String getExamineType() {
		return examineType;
	}

	public void setExamineType(String examineType) {
		this.examineType = examineType;
	}
}
