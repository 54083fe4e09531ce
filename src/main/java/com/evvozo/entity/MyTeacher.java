/*
 * Holds one teacher as an xUtils row, with every column except rowId stored as text, including the
 * photo and the dates. The only key is the database-assigned rowId, so rows are not unique by
 * teacher id and a teacher without an id can still be stored. Each persisted field has a plain
 * getter and setter. rowId has none and is filled only by the ORM.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Teacher of the student (我的老师). photo is a Base64 image.
 */
@Table(name = "MyTeacher")
public class MyTeacher implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after compatible field changes; changing it
	 * rejects older serialized forms.
	 */
	private static final long serialVersionUID = -1145561098380179759L;
	/**
	 * Local key, assigned by the database on insert; a teacher without an id is cached too.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	/**
	 * Server id, which may be null; it is not a key, so searching by it can return several rows or
	 * none.
	 */
	@Column(name = "id")
	private String id;
	@Column(name = "userName")
	private String userName;
	@Column(name = "courseName")
	private String courseName;
	@Column(name = "creatorName")
	private String creatorName;
	/**
	 * The whole encoded image is stored inside the row, so each teacher loaded from the cache
	 * carries it, and large photos grow every query that reads full rows.
	 */
	@Column(name = "photo")
	private String photo;
	@Column(name = "userSex")
	private String userSex;
	/**
	 * Kept as text, so leading zeros and a leading plus sign survive, which a numeric type would
	 * lose.
	 */
	@Column(name = "phone")
	private String phone;
	@Column(name = "email")
	private String email;
	@Column(name = "userCode")
	private String userCode;
	@Column(name = "politicalId")
	private String politicalId;
	@Column(name = "previousEducation")
	private String previousEducation;
	/**
	 * A date stored as plain text in whatever format it arrives in; it needs parsing before any
	 * date comparison.
	 */
	@Column(name = "teachWorkDate")
	private String teachWorkDate;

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

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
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

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getPoliticalId() {
		return politicalId;
	}

	public void setPoliticalId(String politicalId) {
		this.politicalId = politicalId;
	}

	public String getPreviousEducation() {
		return previousEducation;
	}

	public void setPreviousEducation(String previousEducation) {
		this.previousEducation = previousEducation;
	}

	public String getTeachWorkDate() {
		return teachWorkDate;
	}

	public void setTeachWorkDate(String teachWorkDate) {
		this.teachWorkDate = teachWorkDate;
	}
}
