package com.evvozo.entity;

/**
 * Driver of the vehicle management (车辆管理司机). The driver spinner shows toString(), the name.
 */
public class ClglDriver {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
