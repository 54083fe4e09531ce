/*
 * Plain JavaBean holding three strings, each passed through unchanged by its getter and setter,
 * with a toString that prints all three in one bracketed line.
 */
package com.evvozo.entity;

/**
 * 请假信息item
 * @ClassName: leaveitem
 */
public class leaveitem {
/**
 * 请假人
 */
	private String leaveperson;
/**
 * 请假原因
 */
	private String leavereason;
/**
 * 请假时间
 */
	private String leavetime;

	public String getLeaveperson() {
		return leaveperson;
	}

	public void setLeaveperson(String leaveperson) {
		this.leaveperson = leaveperson;
	}

	public String getLeavereason() {
		return leavereason;
	}

	public void setLeavereason(String leavereason) {
		this.leavereason = leavereason;
	}

	public String getLeavetime() {
		return leavetime;
	}

	public void setLeavetime(String leavetime) {
		this.leavetime = leavetime;
	}

	@Override
	public String toString() {
		// String concatenation prints a null field as the text "null" rather than throwing.
		return "leaveitem [leaveperson=" + leaveperson + ", leavereason="
				+ leavereason + ", leavetime=" + leavetime + "]";
	}

}
