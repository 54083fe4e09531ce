/*
 * Serializable holder of a class's id, name and stage, with plain accessors and no derived state.
 */
package com.evvozo.entity;

import java.io.Serializable;

/**
 * Class of a student (学生班级), as StudentInfo.getStuClass() holds it.
 */
public class StuClass implements Serializable {
	/**
	 * The fixed version id keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 524776080377620861L;
	private String id;
	private String name;
	private String stage;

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

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}
}
