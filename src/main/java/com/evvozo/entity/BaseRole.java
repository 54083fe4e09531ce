package com.evvozo.entity;

import java.io.Serializable;

/**
 * Role of the logged-in user (角色), an element of UserInfoEntity.getRoleList().
 * entity/Role holds the same data under upper-case keys (ID, ROLENAME); the login answer uses id
 * and roleName.
 */
public class BaseRole implements Serializable {
	private static final long serialVersionUID = 4608928371775006158L;
	private String id;
	private String roleName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
