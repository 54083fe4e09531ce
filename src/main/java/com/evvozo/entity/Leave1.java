/*
 * Carries a new leave request as a plain object with no table mapping, so it is never cached
 * locally. Unlike Leave, the period is held as java.util.Date values and the department only as
 * the organizationId string, while the day count stays text.
 */
package com.evvozo.entity;

import java.util.Date;

/**
 * New leave request as it is posted (请假申请): type, days, period, reason and department.
 */
public class Leave1 {
	private String leaveType;
	private String leaveDayNumber;
	private Date startTime;
	private Date endTime;
	private String reason;
	private String organizationId;

	public String getLeaveType() {
		return leaveType;
	}

	public void setLeaveType(String leaveType) {
		this.leaveType = leaveType;
	}

	public String getLeaveDayNumber() {
		return leaveDayNumber;
	}

	public void setLeaveDayNumber(String leaveDayNumber) {
		this.leaveDayNumber = leaveDayNumber;
	}

	public Date getStartTime() {
		return startTime;
	}

	/**
	 * The setter stores the Date it is given, not a copy, so a caller that later changes that Date
	 * also changes this request.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}
}
