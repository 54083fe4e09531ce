package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Department member a dispense plan goes to (领用部门人员).
 * Cached by MyApplyGetDetail with id set to the plan id.
 */
@Table(name = "ApplyGetUserInfo")
public class ApplyGetUserInfo {
	/**
	 * Local key, assigned by the database on insert; several cached rows share the plan id held in
	 * id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	@Column(name = "orgUserName")
	private String orgUserName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrgUserName() {
		return orgUserName;
	}

	public void setOrgUserName(String orgUserName) {
		this.orgUserName = orgUserName;
	}
}
