package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Student of a class (班级学生) in the assessment screens. Cached with flag = the class id.
 */
@Table(name = "StudentInfo1")
public class StudentInfo1 {
	/**
	 * Local key, assigned by the database on insert; the server id is an ordinary column.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	@Column(name = "userName")
	private String username;
	@Column(name = "flag")
	private String flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
