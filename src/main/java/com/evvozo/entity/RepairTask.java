/*
 * Describes one repair task as a row of the xUtils table "Rowws", with one column per annotated
 * field and the int rowId as key. Every other value, the times included, is a String, so comparing
 * or ordering times depends on the text format the caller stores. The class adds no logic: each
 * getter and setter reads or writes its field unchanged, and null stays null.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name differs from EngineerTaskCount's "Rowwws" by one letter, so the two classes use
 * separate tables; changing either name points that class at another table and leaves the old rows
 * behind.
 */
@Table(name = "Rowws")
public class RepairTask implements Serializable {
	private static final long serialVersionUID = -5358659189797591740L;
	/**
	 * The key column is named "id" though the field is rowId; with no accessor, it is filled
	 * through the mapping rather than through this class's methods.
	 */
	@Column(name = "id",isId = true)
	private int rowId;
	/**
	 * flag is text here, so an unset flag reads as null rather than 0.
	 */
	@Column(name = "flag")
	private String flag;
	@Column(name = "logServerEndTime")
	private String logServerEndTime;
	@Column(name = "logCreateServerTime")
	private String logCreateServerTime;
	@Column(name = "logCreatePhone")
	private String logCreatePhone ;
	@Column(name = "logId")
	private String logId ;
	@Column(name = "createUrgent")
	private String createUrgent ;
	@Column(name ="createState")
	private String createState ;
	@Column(name = "logCreateLogTime")
	private String logCreateLogTime ;
	@Column(name = "logNo")
	private String logNo ;
	@Column(name = "logCreateType")
	private String logCreateType ;
	@Column(name = "logCreateDesc")
	private String logCreateDesc ;
	@Column(name = "logServerName")
	private String logServerName ;
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getLogServerEndTime() {
		return logServerEndTime;
	}
	public void setLogServerEndTime(String logServerEndTime) {
		this.logServerEndTime = logServerEndTime;
	}
	public String getLogCreateServerTime() {
		return logCreateServerTime;
	}
	public void setLogCreateServerTime(String logCreateServerTime) {
		this.logCreateServerTime = logCreateServerTime;
	}
	public String getLogCreatePhone() {
		return logCreatePhone;
	}
	public void setLogCreatePhone(String logCreatePhone) {
		this.logCreatePhone = logCreatePhone;
	}
	public String getLogId() {
		return logId;
	}
	public void setLogId(String logId) {
		this.logId = logId;
	}
	public String getCreateUrgent() {
		return createUrgent;
	}
	public void setCreateUrgent(String createUrgent) {
		this.createUrgent = createUrgent;
	}
	public String getCreateState() {
		return createState;
	}
	public void setCreateState(String createState) {
		this.createState = createState;
	}
	public String getLogCreateLogTime() {
		return logCreateLogTime;
	}
	public void setLogCreateLogTime(String logCreateLogTime) {
		this.logCreateLogTime = logCreateLogTime;
	}
	public String getLogNo() {
		return logNo;
	}
	public void setLogNo(String logNo) {
		this.logNo = logNo;
	}
	public String getLogCreateType() {
		return logCreateType;
	}
	public void setLogCreateType(String logCreateType) {
		this.logCreateType = logCreateType;
	}
	public String getLogCreateDesc() {
		return logCreateDesc;
	}
	public void setLogCreateDesc(String logCreateDesc) {
		this.logCreateDesc = logCreateDesc;
	}
	public String getLogServerName() {
		return logServerName;
	}
	public void setLogServerName(String logServerName) {
		this.logServerName = logServerName;
	}
	

}
