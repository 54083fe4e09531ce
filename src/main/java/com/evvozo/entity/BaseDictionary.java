package com.evvozo.entity;

/**
 * Dictionary entry (数据字典); entries whose parentId is a group id are that group's children.
 */
public class BaseDictionary {
	private String id;
	private String name;
	private String parentId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
