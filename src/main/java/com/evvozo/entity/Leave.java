/*
 * Holds one leave request as an xUtils table row with every column stored as text, so dates, the
 * day count and the status keep whatever format they arrive in and any parsing falls to callers.
 * The database-assigned rowId is the only primary key, so nothing in the schema stops the same
 * server id from being inserted twice. Each persisted field has a plain getter and setter. rowId
 * has none, so only the ORM fills it.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Leave request (请假). attachment, attUniqueFileName and fileName are parallel comma-joined lists.
 */
@Table(name = "Leave")
public class Leave implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after compatible field changes; changing it
	 * makes older serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -699106439554463937L;
	/**
	 * Local key, assigned by the database on insert; the server id is an ordinary column.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	/**
	 * Server id as an ordinary column with no unique constraint, so lookups by id can return more
	 * than one row if a request was cached repeatedly.
	 */
	@Column(name = "id")
	private String id;
	@Column(name = "userId")
	private String userId;
	@Column(name = "userName")
	private String userName;
	@Column(name = "schoolId")
	private String schoolId;
	@Column(name = "leaveType")
	private String leaveType;
	/**
	 * Kept as text, so arithmetic needs parsing first; an empty or non-numeric value would fail to
	 * parse.
	 */
	@Column(name = "leaveDayNumber")
	private String leaveDayNumber;
	@Column(name = "reason")
	private String reason;
	/**
	 * startTime pairs with startAMPM, and endTime with endAMPM, so a half-day boundary is only
	 * complete when both columns of a pair are read together.
	 */
	@Column(name = "startTime")
	private String startTime;
	@Column(name = "endTime")
	private String endTime;
	@Column(name = "startAMPM")
	private String startAMPM;
	@Column(name = "endAMPM")
	private String endAMPM;
	@Column(name = "applyTime")
	private String applyTime;
	/**
	 * Status is compared as text, so "1" and " 1" are different values.
	 */
	@Column(name = "applyStatus")
	private String applyStatus;
	@Column(name = "processInstanceId")
	private String processInstanceId;
	@Column(name = "bmSuggestion")
	private String bmSuggestion;
	@Column(name = "fgSuggestion")
	private String fgSuggestion;
	@Column(name = "ySuggestion")
	private String ySuggestion;
	/**
	 * The reality times are separate columns from startTime and endTime and are not derived from
	 * them here; each pair must be set on its own.
	 */
	@Column(name = "realityStartTime")
	private String realityStartTime;
	@Column(name = "realityEndTime")
	private String realityEndTime;
	@Column(name = "reportBackDate")
	private String reportBackDate;
	/**
	 * Element i of attachment, attUniqueFileName and fileName describe the same file, so after
	 * splitting each on "," the second file is at index 1 in all three; changing one list without
	 * the others breaks that alignment.
	 */
	@Column(name = "attachment")
	private String attachment;
	@Column(name = "attUniqueFileName")
	private String attUniqueFileName;
	@Column(name = "fileName")
	private String fileName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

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

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStartAMPM() {
		return startAMPM;
	}

	public void setStartAMPM(String startAMPM) {
		this.startAMPM = startAMPM;
	}

	public String getEndAMPM() {
		return endAMPM;
	}

	public void setEndAMPM(String endAMPM) {
		this.endAMPM = endAMPM;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getBmSuggestion() {
		return bmSuggestion;
	}

	public void setBmSuggestion(String bmSuggestion) {
		this.bmSuggestion = bmSuggestion;
	}

	public String getFgSuggestion() {
		return fgSuggestion;
	}

	public void setFgSuggestion(String fgSuggestion) {
		this.fgSuggestion = fgSuggestion;
	}

	/**
	 * The accessors capitalize the y, so code that matches accessor names to field names must
	 * allow for YSuggestion versus ySuggestion.
	 */
	public String getYSuggestion() {
		return ySuggestion;
	}

	public void setYSuggestion(String ySuggestion) {
		this.ySuggestion = ySuggestion;
	}

	public String getRealityStartTime() {
		return realityStartTime;
	}

	public void setRealityStartTime(String realityStartTime) {
		this.realityStartTime = realityStartTime;
	}

	public String getRealityEndTime() {
		return realityEndTime;
	}

	public void setRealityEndTime(String realityEndTime) {
		this.realityEndTime = realityEndTime;
	}

	public String getReportBackDate() {
		return reportBackDate;
	}

	public void setReportBackDate(String reportBackDate) {
		this.reportBackDate = reportBackDate;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getAttUniqueFileName() {
		return attUniqueFileName;
	}

	public void setAttUniqueFileName(String attUniqueFileName) {
		this.attUniqueFileName = attUniqueFileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
