/*
 * Holds one per-student homework record, with every value kept as a String, mapped by xUtils
 * annotations to a TaskStu table whose key column is id_ (rowId). TaskDetailStu fills a list of
 * these through fastjson and sorts each record by stutus. The value returned by that getter
 * therefore decides which tab the record appears in. Accessors are placed among the fields, and
 * id's setter sits at the end of the class, apart from its getter.
 */
package com.evvozo.model.task;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="TaskStu")
public class TaskStu {
	@Column(name="id")
	private String id;
		public String getId() {
			return id;
		}

		@Column(name = "stuId")  
		private String stuId;


		public String getStuId() {
			return stuId;
		}
		public void setStuId(String stuId) {
			this.stuId = stuId;
		}
		/**
		 * TaskDetailStu reads this through getStutus: the value "1" puts a record in the first tab
		 * and any other non-null value in the second.
		 */
		@Column(name="stutus")
		private String stutus;


		public String getStutus() {
			return stutus;
		}
		public void setStutus(String stutus) {
			this.stutus = stutus;
		}
		@Column(name="crateUserId")
		private String crateUserId;
			public String getCrateUserId() {
			return crateUserId;
		}
		public void setCrateUserId(String crateUserId) {
			this.crateUserId = crateUserId;
		}
		@Column(name="className")
			private String className;
			public String getClassName() {
			return className;
		}
		public void setClassName(String className) {
			this.className = className;
		}
		@Column(name="workId")
			private String workId;
			public String getWorkId() {
			return workId;
		}
		public void setWorkId(String workId) {
			this.workId = workId;
		}
		@Column(name="spUserName")
			private String spUserName;
			public String getSpUserName() {
			return spUserName;
		}
		public void setSpUserName(String spUserName) {
			this.spUserName = spUserName;
		}
		@Column(name="spUserId")
			private String spUserId;
			public String getSpUserId() {
			return spUserId;
		}
		public void setSpUserId(String spUserId) {
			this.spUserId = spUserId;
		}
		@Column(name="classId")
			private String classId;
			public String getClassId() {
			return classId;
		}
		public void setClassId(String classId) {
			this.classId = classId;
		}
		@Column(name="crateUserName")
			private String crateUserName;
			public String getCrateUserName() {
			return crateUserName;
		}
		public void setCrateUserName(String crateUserName) {
			this.crateUserName = crateUserName;
		}
		@Column(name="wid")
			private String wid;
			

			public String getWid() {
			return wid;
		}
		public void setWid(String wid) {
			this.wid = wid;
		}

			@Column(name="USERNAME")
			private String USERNAME;
			
			@Column(name="qxDate")
			private String qxDate;
			
			@Column(name="workMain")
			private String workMain;
		
	public String getUSERNAME() {
			return USERNAME;
		}
		/**
		 * The parameter differs from the field only in case, so the assignment needs no this.
		 */
		public void setUSERNAME(String uSERNAME) {
			USERNAME = uSERNAME;
		}
	public String getQxDate() {
			return qxDate;
		}
		public void setQxDate(String qxDate) {
			this.qxDate = qxDate;
		}
	public String getWorkMain() {
			return workMain;
		}
		public void setWorkMain(String workMain) {
			this.workMain = workMain;
		}
	public String getCreateDate() {
			return createDate;
		}
		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}
			@Column(name="createDate")
		private String createDate;
			
	/**
	 * Local table key; unlike the other fields it has no accessors.
	 */
	@Column(name = "id_", isId = true)
	private int rowId; 
		public void setId(String id) {
			this.id = id;
		}
		
}
