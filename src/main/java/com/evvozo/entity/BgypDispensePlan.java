package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Header of an office-supplies dispense plan (办公用品领用计划): department, maker and time.
 */
@Table(name = "BgypDispensePlan")
public class BgypDispensePlan {
	/**
	 * Local key, assigned by the database on insert; the server id is an ordinary column.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	@Column(name = "orgName")
	private String orgName;
	@Column(name = "planmakeUsername")
	private String planmakeUsername;
	@Column(name = "planmakeTime")
	private String planmakeTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getPlanmakeUsername() {
		return planmakeUsername;
	}

	public void setPlanmakeUsername(String planmakeUsername) {
		this.planmakeUsername = planmakeUsername;
	}

	public String getPlanmakeTime() {
		return planmakeTime;
	}

	public void setPlanmakeTime(String planmakeTime) {
		this.planmakeTime = planmakeTime;
	}
}
