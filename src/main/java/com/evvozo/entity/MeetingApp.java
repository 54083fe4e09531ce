/*
 * Carries a meeting-room application as it is posted, as a plain object with no table mapping, so
 * it is not cached. The room is nested as a full MeetingRoom object rather than a bare id, and all
 * times and the status are text.
 */
package com.evvozo.entity;

/**
 * Meeting-room application as it is posted (会议室申请提交).
 */
public class MeetingApp {
	private String id;
	private String statu;
	private String applicant;
	private String applicantId;
	private String schoolId;
	private String usetime;
	private String endtime;
	private String explain;
	private String appDate;
	/**
	 * Held as an object, so the room's id, name and address travel together when it is set; it
	 * stays null until setMeetingRoom is called.
	 */
	private MeetingRoom meetingRoom;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}

	public String getApplicant() {
		return applicant;
	}

	public void setApplicant(String applicant) {
		this.applicant = applicant;
	}

	public String getApplicantId() {
		return applicantId;
	}

	public void setApplicantId(String applicantId) {
		this.applicantId = applicantId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getUsetime() {
		return usetime;
	}

	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getAppDate() {
		return appDate;
	}

	public void setAppDate(String appDate) {
		this.appDate = appDate;
	}

	public MeetingRoom getMeetingRoom() {
		return meetingRoom;
	}

	public void setMeetingRoom(MeetingRoom meetingRoom) {
		this.meetingRoom = meetingRoom;
	}
}
