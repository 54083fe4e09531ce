package com.evvozo.model.stuevaluate.entity;

import com.evvozo.entity.TeacherInfo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Teacher a student evaluates (评教教师): the teacher, the course and, in the cache, the teacher's
 * name.
 */
@Table(name = "EntityTeacherOfEvaluate")
public class EntityTeacherOfEvaluate {
	/**
	 * Local key, assigned by the database on insert; cached rows keep only the course and the
	 * name.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	@Column(name = "courseName_")
	private String courseName_;
	@Column(name = "username")
	private String username;
	private TeacherInfo teacher;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourseName_() {
		return courseName_;
	}

	public void setCourseName_(String courseName_) {
		this.courseName_ = courseName_;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public TeacherInfo getTeacher() {
		return teacher;
	}

	public void setTeacher(TeacherInfo teacher) {
		this.teacher = teacher;
	}
}
