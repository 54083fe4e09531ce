/*
 * xUtils table entity for one user record. Fields with @Column map to the column of that name.
 * roleList and children have no @Column, so they exist only on the object and not in the table.
 * children holds further UserInfoEntity objects, so one instance can carry nested users. The class
 * is also Serializable, and every accessor stores or returns values as given, including the list
 * and Date references.
 */
package com.evvozo.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * User (用户): the login profile, a child of a parent, a member of a department, and the base of
 * StudentInfo.
 * ADMISSIONCODE and IDCARDEFFECTIVDATA keep the upper-case names of the server.
 */
@Table(name = "UserInfoEntity")
public class UserInfoEntity implements Serializable {
	/**
	 * The fixed version id keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -629869052658767238L;
	/**
	 * Local key, assigned by the database on insert; StudentInfo declares its own rowId column,
	 * which takes its place there.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	/**
	 * Server-side user id. The mapping marks only rowId as the key, so it does not stop two rows
	 * from having the same id.
	 */
	@Column(name = "id")
	private String id;
	@Column(name = "userAccount")
	private String userAccount;
	@Column(name = "userName")
	private String userName;
	@Column(name = "userType")
	private String userType;
	@Column(name = "userCode")
	private String userCode;
	@Column(name = "userSex")
	private String userSex;
	@Column(name = "spellName")
	private String spellName;
	/**
	 * birthday and IDCARDEFFECTIVDATA are Date objects, and their accessors share the reference,
	 * so changing a returned Date changes this user.
	 */
	@Column(name = "birthday")
	private Date birthday;
	@Column(name = "identityType")
	private String identityType;
	@Column(name = "idcardNo")
	private String idcardNo;
	@Column(name = "IDCARDEFFECTIVDATA")
	private Date IDCARDEFFECTIVDATA;
	@Column(name = "phone")
	private String phone;
	@Column(name = "email")
	private String email;
	@Column(name = "qq")
	private String qq;
	@Column(name = "photo")
	private String photo;
	@Column(name = "politicalId")
	private String politicalId;
	@Column(name = "administrativeId")
	private String administrativeId;
	/**
	 * isactivate is a string flag, not a boolean, so callers compare it with the exact text the
	 * data carries.
	 */
	@Column(name = "isactivate")
	private String isactivate;
	@Column(name = "cwbs")
	private String cwbs;
	@Column(name = "zkzh")
	private String zkzh;
	@Column(name = "ADMISSIONCODE")
	private String ADMISSIONCODE;
	@Column(name = "schoolId")
	private String schoolId;
	@Column(name = "schoolName")
	private String schoolName;
	@Column(name = "stage")
	private String stage;
	@Column(name = "yearId")
	private String yearId;
	@Column(name = "gradeId")
	private String gradeId;
	@Column(name = "gradeName")
	private String gradeName;
	@Column(name = "stuClassId")
	private String stuClassId;
	/**
	 * sessionId has a column like the profile fields, so saving this object to its table stores
	 * the session value along with them.
	 */
	@Column(name = "sessionId")
	private String sessionId;
	private List<BaseRole> roleList;
	/**
	 * Also unmapped. Nested users are lost when this object goes through the table and must be
	 * attached again, and each child may hold children of its own.
	 */
	private List<UserInfoEntity> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getSpellName() {
		return spellName;
	}

	public void setSpellName(String spellName) {
		this.spellName = spellName;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getIdentityType() {
		return identityType;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public String getIdcardNo() {
		return idcardNo;
	}

	public void setIdcardNo(String idcardNo) {
		this.idcardNo = idcardNo;
	}

	public Date getIDCARDEFFECTIVDATA() {
		return IDCARDEFFECTIVDATA;
	}

	public void setIDCARDEFFECTIVDATA(Date IDCARDEFFECTIVDATA) {
		this.IDCARDEFFECTIVDATA = IDCARDEFFECTIVDATA;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPoliticalId() {
		return politicalId;
	}

	public void setPoliticalId(String politicalId) {
		this.politicalId = politicalId;
	}

	public String getAdministrativeId() {
		return administrativeId;
	}

	public void setAdministrativeId(String administrativeId) {
		this.administrativeId = administrativeId;
	}

	public String getIsactivate() {
		return isactivate;
	}

	public void setIsactivate(String isactivate) {
		this.isactivate = isactivate;
	}

	public String getCwbs() {
		return cwbs;
	}

	public void setCwbs(String cwbs) {
		this.cwbs = cwbs;
	}

	public String getZkzh() {
		return zkzh;
	}

	public void setZkzh(String zkzh) {
		this.zkzh = zkzh;
	}

	public String getADMISSIONCODE() {
		return ADMISSIONCODE;
	}

	public void setADMISSIONCODE(String ADMISSIONCODE) {
		this.ADMISSIONCODE = ADMISSIONCODE;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getYearId() {
		return yearId;
	}

	public void setYearId(String yearId) {
		this.yearId = yearId;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getStuClassId() {
		return stuClassId;
	}

	public void setStuClassId(String stuClassId) {
		this.stuClassId = stuClassId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public List<BaseRole> getRoleList() {
		return roleList;
	}

	/**
	 * Keeps the caller's list itself, so later additions to that list show up here without another
	 * call.
	 */
	public void setRoleList(List<BaseRole> roleList) {
		this.roleList = roleList;
	}

	public List<UserInfoEntity> getChildren() {
		return children;
	}

	/**
	 * Stores the list as given, with no copy and no check for null.
	 */
	public void setChildren(List<UserInfoEntity> children) {
		this.children = children;
	}
}
