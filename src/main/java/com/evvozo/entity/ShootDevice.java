package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Device of a photography application (摄影设备). Cached with id set to the application id.
 */
@Table(name = "ShootDevice")
public class ShootDevice {
	/**
	 * Local key, assigned by the database on insert; every device of one application carries that
	 * application id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	@Column(name = "deviceType")
	private String deviceType;
	@Column(name = "deviceNum")
	private String deviceNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceNum() {
		return deviceNum;
	}

	public void setDeviceNum(String deviceNum) {
		this.deviceNum = deviceNum;
	}
}
