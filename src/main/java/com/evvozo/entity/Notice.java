/*
 * Holds one notice for local storage through xUtils in the Notice table and for Java
 * serialization. Only rowId, id, title, neiRong, addUserName and addDate are columns. The other
 * fields, including the NoticeState list, are kept in memory only and are null after a load from
 * the table. Accessors are plain get and set pairs with no checks.
 */
package com.evvozo.entity;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Notice")
public class Notice implements Serializable {

	private static final long serialVersionUID = 4393934087305705782L;
	
	/**
	 * The int key is stored under the column name id, while the String id field is stored as
	 * trueId. Queries by column name must use these names, which differ from OaNotice, where the
	 * id column holds the String key.
	 */
	@Column(isId = true, name = "id")
	private int rowId;
	@Column(name = "trueId")
	private String id;
	@Column(name="title")
	private String title;
	@Column(name="neiRong")
	private String neiRong;
	private String addUserId;
	@Column(name="addUserName")
	private String addUserName;
	private String seeUserNames;
	private String seeUserIds;
	private String cloudFileInfoId;
	private String batchNumber;
	private String typeCode;
	@Column(name="addDate")
	private String addDate;
	private String lastHfDate;
	/**
	 * Starts null, unlike the same list in OaNotice, so callers must check before iterating; the
	 * setter stores the caller's list reference rather than a copy.
	 */
	private List<NoticeState> seeStateList;
	private String bumenid;
	private String classid;
	private String seeType;
	private String greadid;
	/**
	 * Exposes the int table key, so callers can read rowId after a load or set it themselves.
	 */
	public int getRowId() {
		return rowId;
	}
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNeiRong() {
		return neiRong;
	}
	public void setNeiRong(String neiRong) {
		this.neiRong = neiRong;
	}
	public String getAddUserId() {
		return addUserId;
	}
	public void setAddUserId(String addUserId) {
		this.addUserId = addUserId;
	}
	public String getAddUserName() {
		return addUserName;
	}
	public void setAddUserName(String addUserName) {
		this.addUserName = addUserName;
	}
	public String getSeeUserNames() {
		return seeUserNames;
	}
	public void setSeeUserNames(String seeUserNames) {
		this.seeUserNames = seeUserNames;
	}
	public String getSeeUserIds() {
		return seeUserIds;
	}
	public void setSeeUserIds(String seeUserIds) {
		this.seeUserIds = seeUserIds;
	}
	public String getCloudFileInfoId() {
		return cloudFileInfoId;
	}
	public void setCloudFileInfoId(String cloudFileInfoId) {
		this.cloudFileInfoId = cloudFileInfoId;
	}
	public String getBatchNumber() {
		return batchNumber;
	}
	public void setBatchNumber(String batchNumber) {
		this.batchNumber = batchNumber;
	}
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public String getAddDate() {
		return addDate;
	}
	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
	public String getLastHfDate() {
		return lastHfDate;
	}
	public void setLastHfDate(String lastHfDate) {
		this.lastHfDate = lastHfDate;
	}
	public List<NoticeState> getSeeStateList() {
		return seeStateList;
	}
	public void setSeeStateList(List<NoticeState> seeStateList) {
		this.seeStateList = seeStateList;
	}
	public String getBumenid() {
		return bumenid;
	}
	public void setBumenid(String bumenid) {
		this.bumenid = bumenid;
	}
	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}
	public String getSeeType() {
		return seeType;
	}
	public void setSeeType(String seeType) {
		this.seeType = seeType;
	}
	public String getGreadid() {
		return greadid;
	}
	public void setGreadid(String greadid) {
		this.greadid = greadid;
	}
	
}
