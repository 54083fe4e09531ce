package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Teacher of the student (任课教师) as the server answers it: each element wraps one Teacher.
 * The application centre caches the Teacher rows themselves.
 */
@Table(name = "Teachers")
public class Teachers {
	/**
	 * Local key, assigned by the database on insert; the rows carry no server id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	private Teacher teacher;

	public Teacher getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}

	/**
	 * Teacher with the course taught, the school and the stage (学段).
	 */
	@Table(name = "Teacher")
	public static class Teacher {
		/**
		 * Local key, assigned by the database on insert; the server id is an ordinary column.
		 */
		@Column(name = "rowId", isId = true)
		private int rowId;
		@Column(name = "id")
		private String id;
		@Column(name = "userName")
		private String userName;
		@Column(name = "courseId")
		private String courseId;
		@Column(name = "schoolId")
		private String schoolId;
		@Column(name = "stage")
		private String stage;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getCourseId() {
			return courseId;
		}

		public void setCourseId(String courseId) {
			this.courseId = courseId;
		}

		public String getSchoolId() {
			return schoolId;
		}

		public void setSchoolId(String schoolId) {
			this.schoolId = schoolId;
		}

		public String getStage() {
			return stage;
		}

		public void setStage(String stage) {
			this.stage = stage;
		}
	}
}
