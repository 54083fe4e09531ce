/*
 * xUtils table entity holding one teacher's profile. Each field other than serialVersionUID maps
 * to the column named in its @Column, and every accessor stores or returns the value unchanged,
 * with no checks, defaults or conversion. The class is also Serializable, so the same object can
 * be passed between components as well as cached. rowId has no getter or setter, so only the
 * database layer fills it. Code that copies one TeacherInfo into another through the accessors
 * leaves rowId at 0.
 */
package com.evvozo.entity;

import java.io.Serializable;
import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Teacher profile (教师信息). workDate and teachWorkDate are plain dates as text ("2005-09-01").
 */
@Table(name = "TeacherInfo")
public class TeacherInfo implements Serializable {
	/**
	 * The fixed version id keeps serialized copies readable while the fields stay compatible.
	 * Removing a field or changing its type can still break older copies.
	 */
	private static final long serialVersionUID = -976375830290923202L;
	/**
	 * Local key, assigned by the database on insert; the server id is an ordinary column.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	/**
	 * Server-side id of the teacher. Only rowId is marked as the key, so this mapping does not
	 * stop two rows from having the same id. Callers that want one row per teacher must delete or
	 * update before they save.
	 */
	@Column(name = "id")
	private String id;
	@Column(name = "schoolId")
	private String schoolId;
	@Column(name = "photo")
	private String photo;
	@Column(name = "userCode")
	private String userCode;
	@Column(name = "userName")
	private String userName;
	/**
	 * Phone and similar contact fields are text, so a leading plus sign or leading zeros stay
	 * intact.
	 */
	@Column(name = "userSex")
	private String userSex;
	@Column(name = "country")
	private String country;
	@Column(name = "nationId")
	private String nationId;
	/**
	 * birthday is a Date, while workDate and teachWorkDate are text. The two kinds cannot be
	 * compared directly: one side has to be parsed or formatted first.
	 */
	@Column(name = "birthday")
	private Date birthday;
	@Column(name = "identityType")
	private String identityType;
	/**
	 * Kept as text, so leading zeros and any non-digit characters are preserved as given.
	 */
	@Column(name = "idcardNo")
	private String idcardNo;
	@Column(name = "bloodType")
	private String bloodType;
	@Column(name = "healthStatusId")
	private String healthStatusId;
	@Column(name = "politicalId")
	private String politicalId;
	@Column(name = "deptName")
	private String deptName;
	@Column(name = "stage")
	private String stage;
	/**
	 * This is one text column, not a list. Whoever fills it decides how several subjects are
	 * separated inside it.
	 */
	@Column(name = "subjectList")
	private String subjectList;
	@Column(name = "courseId")
	private String courseId;
	@Column(name = "administrativeId")
	private String administrativeId;
	@Column(name = "technicalId")
	private String technicalId;
	@Column(name = "phone")
	private String phone;
	@Column(name = "email")
	private String email;
	@Column(name = "address")
	private String address;
	@Column(name = "postId")
	private String postId;
	@Column(name = "postLevel")
	private String postLevel;
	@Column(name = "previousEducation")
	private String previousEducation;
	@Column(name = "college")
	private String college;
	@Column(name = "degree")
	private String degree;
	@Column(name = "academy")
	private String academy;
	/**
	 * Sorting these columns as text matches date order only while every value keeps the same
	 * zero-padded year-month-day width. For example, 2005-9-1 sorts after 2005-10-01, because '9'
	 * compares above '1'.
	 */
	@Column(name = "workDate")
	private String workDate;
	@Column(name = "teachWorkDate")
	private String teachWorkDate;
	@Column(name = "trainningExperience")
	private String trainningExperience;
	/**
	 * The is* flags are strings, not booleans, so a test must compare against the exact text the
	 * data carries. No value is turned into false here, even one that means no.
	 */
	@Column(name = "isPermanent")
	private String isPermanent;
	@Column(name = "isContract")
	private String isContract;
	@Column(name = "isFree")
	private String isFree;
	@Column(name = "isSpecial")
	private String isSpecial;
	@Column(name = "isNormal")
	private String isNormal;
	@Column(name = "maritalStatus")
	private String maritalStatus;
	/**
	 * Amounts are held as text, so sums or comparisons need parsing. Compared as text, 900 ranks
	 * above 1000.
	 */
	@Column(name = "salary")
	private String salary;
	@Column(name = "welfare")
	private String welfare;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getNationId() {
		return nationId;
	}

	public void setNationId(String nationId) {
		this.nationId = nationId;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that changes it also changes this
	 * profile.
	 */
	public Date getBirthday() {
		return birthday;
	}

	/**
	 * Keeps the caller's Date object, so later changes to that object alter the profile as well.
	 */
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

	public String getBloodType() {
		return bloodType;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public String getHealthStatusId() {
		return healthStatusId;
	}

	public void setHealthStatusId(String healthStatusId) {
		this.healthStatusId = healthStatusId;
	}

	public String getPoliticalId() {
		return politicalId;
	}

	public void setPoliticalId(String politicalId) {
		this.politicalId = politicalId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(String subjectList) {
		this.subjectList = subjectList;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getAdministrativeId() {
		return administrativeId;
	}

	public void setAdministrativeId(String administrativeId) {
		this.administrativeId = administrativeId;
	}

	public String getTechnicalId() {
		return technicalId;
	}

	public void setTechnicalId(String technicalId) {
		this.technicalId = technicalId;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getPostLevel() {
		return postLevel;
	}

	public void setPostLevel(String postLevel) {
		this.postLevel = postLevel;
	}

	public String getPreviousEducation() {
		return previousEducation;
	}

	public void setPreviousEducation(String previousEducation) {
		this.previousEducation = previousEducation;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getAcademy() {
		return academy;
	}

	public void setAcademy(String academy) {
		this.academy = academy;
	}

	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	public String getTeachWorkDate() {
		return teachWorkDate;
	}

	public void setTeachWorkDate(String teachWorkDate) {
		this.teachWorkDate = teachWorkDate;
	}

	public String getTrainningExperience() {
		return trainningExperience;
	}

	public void setTrainningExperience(String trainningExperience) {
		this.trainningExperience = trainningExperience;
	}

	public String getIsPermanent() {
		return isPermanent;
	}

	public void setIsPermanent(String isPermanent) {
		this.isPermanent = isPermanent;
	}

	public String getIsContract() {
		return isContract;
	}

	public void setIsContract(String isContract) {
		this.isContract = isContract;
	}

	public String getIsFree() {
		return isFree;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	public String getIsSpecial() {
		return isSpecial;
	}

	public void setIsSpecial(String isSpecial) {
		this.isSpecial = isSpecial;
	}

	public String getIsNormal() {
		return isNormal;
	}

	public void setIsNormal(String isNormal) {
		this.isNormal = isNormal;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getWelfare() {
		return welfare;
	}

	public void setWelfare(String welfare) {
		this.welfare = welfare;
	}
}
