/*
 * Maps one repair area to a row of the local xUtils table; every column is text, and areaId from
 * the server is an ordinary column with no uniqueness declared, so saving the same area twice
 * leaves two rows.
 */
package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Repair area (报修区域) with the person in charge and the phone number.
 */
@Table(name = "DbArea")
public class DbArea {
	/**
	 * Local key, assigned by the database on insert; the rows carry no server id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "areaId")
	private String areaId;
	@Column(name = "areaName")
	private String areaName;
	@Column(name = "areaUser")
	private String areaUser;
	/**
	 * Kept as text, so leading zeros or a plus sign survive.
	 */
	@Column(name = "userPhone")
	private String userPhone;
	/**
	 * A String rather than a boolean, so tests must compare its text with equals.
	 */
	@Column(name = "isLeaf")
	private String isLeaf;
	/**
	 * schoolId and stage are plain text columns with no link to other tables declared.
	 */
	@Column(name = "schoolId")
	private String schoolId;
	@Column(name = "stage")
	private String stage;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaUser() {
		return areaUser;
	}

	public void setAreaUser(String areaUser) {
		this.areaUser = areaUser;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}
}
