/*
 * Maps one vehicle-use application and its approval result onto the xUtils table ClglSendChecked,
 * where each annotated field becomes a column named in its @Column. Every value, times included,
 * is stored as String, so ordering or comparing dates depends on the text format the writer used.
 * The class is Serializable with a fixed serialVersionUID, so a record can also be handled as one
 * serialized object.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ClglSendChecked")
public class ClglSendChecked implements Serializable{
	private static final long serialVersionUID = 7362865491988683680L;
	/**
	 * isId=true makes rowId the table's key column for xUtils. It is separate from id, which holds
	 * the approval record's own identifier.
	 */
	@Column(name = "rowId",isId=true)
    private String rowId;//自增id
	/**
     * 审批信息
     */
	@Column(name = "id")
    private String id;
	/**
     * 申请时间
     */
	@Column(name = "applytime")
    private String applytime;
    /**
     * 审批状态
     */
	@Column(name = "status")
    private String status;
    /**
     * 车牌号
     */
	@Column(name = "carnum")
    private String carnum;
    /**
     * 事由
     */
	@Column(name = "cause")
    private String cause;
    /**
     * 申请人
     */
	@Column(name = "personName")
    private String personName;
    /**
     * 归还时间
     */
	@Column(name = "returntime")
    private String returntime;
    /**
     * 乘坐人员信息
     */
	@Column(name = "trvaler")
    private String trvaler;
    /**
     * 使用时间
     */
	@Column(name = "usetime")
    private String usetime;
    /**
     * 车辆ID
     */
    @Column(name = "carId")
    private String carId;
    /**
     * 审批意见
     */
	@Column(name = "verifyMemo")
    private String verifyMemo;
	/**
	 * Time of the approval decision, stored as text in the verifyTime column next to verifyMemo.
	 */
	@Column(name = "verifyTime")
	private String verifyTime;

	/**
	 * Accessors read and write the fields directly with no checks or conversion, so whatever
	 * string a caller sets is the value held for that column.
	 */
	public String getCarnum() {
		return carnum;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getApplytime() {
		return applytime;
	}
	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}
	public String getVerifyTime() {
		return verifyTime;
	}
	public void setVerifyTime(String verifyTime) {
		this.verifyTime = verifyTime;
	}
	public String getVerifyMemo() {
		return verifyMemo;
	}
	public void setVerifyMemo(String verifyMemo) {
		this.verifyMemo = verifyMemo;
	}
	public String getUsetime() {
		return usetime;
	}
	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}
	public String getReturntime() {
		return returntime;
	}
	public void setReturntime(String returntime) {
		this.returntime = returntime;
	}
	public String getCause() {
		return cause;
	}
	public void setCause(String cause) {
		this.cause = cause;
	}        
	public String getTrvaler() {
		return trvaler;
	}
	public void setTrvaler(String trvaler) {
		this.trvaler = trvaler;
	}
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}

}
