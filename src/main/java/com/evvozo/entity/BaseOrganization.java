package com.evvozo.entity;

import java.util.List;

/**
 * Node of the department tree (部门树): an Organization with its parent id and its child departments.
 * fastjson fills children with an ArrayList, which callers cast to ArrayList.
 */
public class BaseOrganization extends Organization {
	private String parentId;
	private List<BaseOrganization> children;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public List<BaseOrganization> getChildren() {
		return children;
	}

	public void setChildren(List<BaseOrganization> children) {
		this.children = children;
	}
}
