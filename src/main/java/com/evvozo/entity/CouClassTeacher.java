package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Teacher of one course in a class (任课教师): the teacher, the course, the class and its number of
 * students.
 */
@Table(name = "CouClassTeacher")
public class CouClassTeacher {
	/**
	 * Local key, assigned by the database on insert; the rows carry no server id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	private TeacherInfo teacher;
	@Column(name = "courseName_")
	private String courseName_;
	@Column(name = "classname")
	private String classname;
	@Column(name = "classStuNumber")
	private String classStuNumber;

	public TeacherInfo getTeacher() {
		return teacher;
	}

	public void setTeacher(TeacherInfo teacher) {
		this.teacher = teacher;
	}

	public String getCourseName_() {
		return courseName_;
	}

	public void setCourseName_(String courseName_) {
		this.courseName_ = courseName_;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getClassStuNumber() {
		return classStuNumber;
	}

	public void setClassStuNumber(String classStuNumber) {
		this.classStuNumber = classStuNumber;
	}
}
