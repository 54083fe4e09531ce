/*
 * Holds one meeting record as an xUtils row in the MeetingNotice table. Every field except
 * serialVersionUID is a column, so a saved notice comes back from the database with all its
 * values. Start and end times are kept as text, so ordering or comparing them depends on the
 * string format callers write.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 
 *会议管理 
 */

@Table(name = "MeetingNotice")
public class MeetingNotice implements Serializable {

	/*
	 * 通知实体类
	 */
	private static final long serialVersionUID = 8713843445572905795L;
	/**
	 * Int table key, separate from the String id column that holds the meeting's own key.
	 */
	@Column(isId = true,name="rowId" )
	private int rowId;
	@Column(name="id")
	private String id;//主键
	@Column(name="startTime")
	private String startTime;//会议开始时间
	/**
	 * The annotation fixes the column name, so renaming this field or its accessors leaves the
	 * stored column as meetiingStatu.
	 */
	@Column(name="meetiingStatu")
	private String meetiingStatu;//会议状态
	@Column(name="meetingName")
	private String meetingName;//会议名称
	@Column(name="address")
	private String address;//会议地址
	@Column(name="mrrtingTheme")
	private String mrrtingTheme;//会议主题
	@Column(name="personnelName")
	private String personnelName;//参会人员
	@Column(name="endTime")
	private String endTime;//会议结束时间
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getMeetiingStatu() {
		return meetiingStatu;
	}
	public void setMeetiingStatu(String meetiingStatu) {
		this.meetiingStatu = meetiingStatu;
	}
	public String getMeetingName() {
		return meetingName;
	}
	public void setMeetingName(String meetingName) {
		this.meetingName = meetingName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getMrrtingTheme() {
		return mrrtingTheme;
	}
	public void setMrrtingTheme(String mrrtingTheme) {
		this.mrrtingTheme = mrrtingTheme;
	}
	public String getPersonnelName() {
		return personnelName;
	}
	public void setPersonnelName(String personnelName) {
		this.personnelName = personnelName;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
}
