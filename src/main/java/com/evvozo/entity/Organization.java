/*
 * Plain holder of a department id and its name; it has no table mapping, and Leave1 refers to a
 * department only by the organizationId string.
 */
package com.evvozo.entity;

/**
 * Department (部门).
 */
public class Organization {
	private String id;
	private String organizationName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
}
