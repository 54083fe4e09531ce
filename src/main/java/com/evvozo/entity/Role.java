/*
 * Holds a role as two String fields with plain accessors; it has no table mapping and is not
 * Serializable.
 */
package com.evvozo.entity;

public class Role {
	/**
	 * 角色表
	 */
	private String ID;//角色ID
	private String ROLENAME;//角色名称
	public String getROLENAME() {
		return ROLENAME;
	}
	public void setROLENAME(String rOLENAME) {
		ROLENAME = rOLENAME;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	
}
