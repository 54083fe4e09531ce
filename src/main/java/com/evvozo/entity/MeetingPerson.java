/*
 * Maps one meeting attendee to a row of the MeetingPerson table via xUtils, tying a meeting, by
 * meetingId, to a person, by IDmeetingUserId. Unlike MeetingNotice it does not implement
 * Serializable, so it cannot be passed where Java serialization is required.
 */
package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/*
 * //会议参会人
 */
@Table(name = "MeetingPerson")
public class MeetingPerson {
	@Column(isId = true,name="rowId")
	private  int  rowId;//主键ID(唯一标志)
	@Column(name="id")
	private String id;// 会议参会人编号
	@Column(name="meetingId")
	private String meetingId;//会议编号
    @Column(name="IDmeetingUserId")
	private String IDmeetingUserId;//人员编号
    @Column(name="sFallow")
	private String sFallow;//是否修改
    @Column(name="meetingUserName")
    private String meetingUserName;//参会人的名字
     
	public String getMeetingUserName() {
		return meetingUserName;
	}
	public void setMeetingUserName(String meetingUserName) {
		this.meetingUserName = meetingUserName;
	}
	public String getIDmeetingUserId() {
		return IDmeetingUserId;
	}
	/**
	 * Assigns the field without this; that works only because the parameter name differs from the
	 * field by the case of its first letter.
	 */
	public void setIDmeetingUserId(String iDmeetingUserId) {
		IDmeetingUserId = iDmeetingUserId;
	}
	/**
	 * Accessor names follow the field sFallow exactly as written, so tools expecting standard bean
	 * names may not match them.
	 */
	public String getsFallow() {
		return sFallow;
	}
	public void setsFallow(String sFallow) {
		this.sFallow = sFallow;
	}
	public String getMeetingId() {
		return meetingId;
	}
	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
}
