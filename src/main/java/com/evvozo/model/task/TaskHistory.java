/*
 * Holds one homework assignment as returned by the class homework list, with every value kept as a
 * String. The xUtils Table and Column annotations map it to a TaskHistory table, where rowId is
 * the key column id_ and id is a separate value from the server. TaskStudent fills these through
 * fastjson and forwards workMain, className, createDate, qxDate and id to the detail screen.
 */
package com.evvozo.model.task;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="TaskHistory")
public class TaskHistory {
	@Column(name="status")
	private String status;
		public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
		/**
		 * Local table key, kept apart from the server's id; it has no getter or setter.
		 */
		@Column(name = "id_", isId = true)  
		private int rowId; 
		@Column(name="id")
		private String id;
		@Column(name="className")
		private String className;
		@Column(name="createuserName")
		private String createuserName;
		/**
		 * The detail screen shows this count followed by 天.
		 */
		@Column(name="qxDate")
		private String qxDate;
		@Column(name="createuserid")
		private String createuserid;
		@Column(name="classid")
		private String classid;
		@Column(name="createDate")
		private String createDate;
		@Column(name="workMain")
		private String workMain;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getClassName() {
			return className;
		}
		public void setClassName(String className) {
			this.className = className;
		}
		public String getCreateuserName() {
			return createuserName;
		}
		public void setCreateuserName(String createuserName) {
			this.createuserName = createuserName;
		}
		public String getQxDate() {
			return qxDate;
		}
		public void setQxDate(String qxDate) {
			this.qxDate = qxDate;
		}
		public String getCreateuserid() {
			return createuserid;
		}
		public void setCreateuserid(String createuserid) {
			this.createuserid = createuserid;
		}
		public String getClassid() {
			return classid;
		}
		public void setClassid(String classid) {
			this.classid = classid;
		}
		public String getCreateDate() {
			return createDate;
		}
		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}
		public String getWorkMain() {
			return workMain;
		}
		public void setWorkMain(String workMain) {
			this.workMain = workMain;
		}

}
