/*
 * Holds one camera request and its approval chain as an xUtils row in the Photographt table. Every
 * field except serialVersionUID is a column. The record has three person slots, apply, depHead and
 * provost, each with an id column and a name column. Two of them have matching suggestion columns
 * that sit beside checkStatus. Dates and statuses are kept as text, and flag is the one int field
 * besides the key.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/*
 * 相机申请
 */
@Table(name="Photographt")
public class Photographt implements Serializable {

	private static final long serialVersionUID = -1798920785379794500L;
	
	/**
	 * Int table key, separate from the String id column that holds the request's own key.
	 */
	@Column(isId = true,name="rowId")
	private int rowId;
	@Column(name="id")
	private String  id ;
	/**
	 * Status stays a String, so comparisons need equals on the exact stored code text.
	 */
	@Column(name="checkStatus")
	private String checkStatus;//状态
	@Column(name="depHeadSuggest")
	private String  depHeadSuggest;
	@Column(name="provostSuggest")
	private String provostSuggest;
	@Column(name="otherRemark")
	private String otherRemark;
	@Column(name="depHeadPersonName")
	private String depHeadPersonName;
	@Column(name="applyPersonName")
	private String applyPersonName;
	@Column(name="provostPersonName")
	private String provostPersonName;
	/**
	 * Each person is held twice, by id and by name, and the setters do nothing to keep the pair in
	 * step; set both together when changing a person.
	 */
	@Column(name="depHeadPersonId")
	private String depHeadPersonId ;
	@Column(name="provostPersonId")
	private String provostPersonId;
	@Column(name="applyPersonId")
	private String applyPersonId;
	@Column(name="cause")
	private String cause ;//事由
	/**
	 * applyTime and useTime are plain strings with no parsing, so their format is whatever the
	 * caller writes.
	 */
	@Column(name="applyTime")
	private String  applyTime;
	@Column(name="delStatus")
	private String delStatus;
	@Column(name="usePlace")
	private String usePlace;//启用地址
	@Column(name="useTime")
	private String useTime;//使用日期
	/**
	 * Primitive int, so a new instance reads 0, the saved-but-not-submitted state, until it is set
	 * to 1; the column can never hold null.
	 */
	@Column(name="flag")
	private int flag;//是否提交 0保存1提交
	
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getCause() {
		return cause;
	}
	public void setCause(String cause) {
		this.cause = cause;
	}
	public String getProvostPersonName() {
		return provostPersonName;
	}
	public void setProvostPersonName(String provostPersonName) {
		this.provostPersonName = provostPersonName;
	}
	public String getApplyPersonId() {
		return applyPersonId;
	}
	public void setApplyPersonId(String applyPersonId) {
		this.applyPersonId = applyPersonId;
	}
	public String getProvostPersonId() {
		return provostPersonId;
	}
	public void setProvostPersonId(String provostPersonId) {
		this.provostPersonId = provostPersonId;
	}
	public String getDepHeadPersonId() {
		return depHeadPersonId;
	}
	public void setDepHeadPersonId(String depHeadPersonId) {
		this.depHeadPersonId = depHeadPersonId;
	}
	public String getApplyPersonName() {
		return applyPersonName;
	}
	public void setApplyPersonName(String applyPersonName) {
		this.applyPersonName = applyPersonName;
	}
	public String getDepHeadSuggest() {
		return depHeadSuggest;
	}
	public void setDepHeadSuggest(String depHeadSuggest) {
		this.depHeadSuggest = depHeadSuggest;
	}
	public String getDepHeadPersonName() {
		return depHeadPersonName;
	}
	public void setDepHeadPersonName(String depHeadPersonName) {
		this.depHeadPersonName = depHeadPersonName;
	}
	public String getOtherRemark() {
		return otherRemark;
	}
	public void setOtherRemark(String otherRemark) {
		this.otherRemark = otherRemark;
	}
	public String getProvostSuggest() {
		return provostSuggest;
	}
	public void setProvostSuggest(String provostSuggest) {
		this.provostSuggest = provostSuggest;
	}
	public String getCheckStatus() {
		return checkStatus;
	}
	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}
	public String getUseTime() {
		return useTime;
	}
	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}
	public String getUsePlace() {
		return usePlace;
	}
	public void setUsePlace(String usePlace) {
		this.usePlace = usePlace;
	}
	public String getDelStatus() {
		return delStatus;
	}
	public void setDelStatus(String delStatus) {
		this.delStatus = delStatus;
	}
	public String getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	

}
