package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Repair engineer (维修工程师): name, phone and number of jobs served.
 */
@Table(name = "EngineerInfo")
public class EngineerInfo {
	/**
	 * Local key, assigned by the database on insert; the rows carry no server id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "userId")
	private String userId;
	@Column(name = "engName")
	private String engName;
	@Column(name = "engPhone")
	private String engPhone;
	@Column(name = "serverCount")
	private String serverCount;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEngName() {
		return engName;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

	public String getEngPhone() {
		return engPhone;
	}

	public void setEngPhone(String engPhone) {
		this.engPhone = engPhone;
	}

	public String getServerCount() {
		return serverCount;
	}

	public void setServerCount(String serverCount) {
		this.serverCount = serverCount;
	}
}
