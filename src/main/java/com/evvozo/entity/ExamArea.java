/*
 * Holds one exam-area record. A first group of fields follows the JSON sample in the block
 * comment, and a second group holds invigilation data: teacher ids and names, class ids and stage.
 * All accessors only read and write fields, and the class is Serializable with a fixed
 * serialVersionUID.
 */
package com.evvozo.entity;

import java.io.Serializable;

public class ExamArea implements Serializable {
	private static final long serialVersionUID = 257411583955208048L;
	/*
	 * { "address": "", "area": "", "code": "ZX", "examname": "", "examnameid":
	 * "", "greade": "", "greadid": "", "id": "", "name": "", "method" : "", "number": "" ,
	 * "surplusnumber":0 }
	 */
	private String id;
	private String name;
	private String area;
	private String address;
	/**
	 * number is text while surplusnumber is an Integer, so the two cannot be compared without
	 * parsing number first.
	 */
	private String number;

	private String greadid;
	private String examnameid;
	private String examname;
	/**
	 * Boxed Integer, so it can be null when a source leaves it out, unlike the 0 in the sample;
	 * unboxing a null value throws NullPointerException.
	 */
	private Integer surplusnumber;
	private String code;
	private String greade;
	
	//监考区域实体
	private String tid;
	/**
	 * classId and classId_ are distinct fields with their own accessors, so setting one leaves the
	 * other unchanged.
	 */
	private String classId;
	private String mainTid;
	private String tName;
	private String mTname;
	private String stage;
	private String classId_;
	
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

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getGreadid() {
		return greadid;
	}

	public void setGreadid(String greadid) {
		this.greadid = greadid;
	}

	public String getExamnameid() {
		return examnameid;
	}

	public void setExamnameid(String examnameid) {
		this.examnameid = examnameid;
	}

	public String getExamname() {
		return examname;
	}

	public void setExamname(String examname) {
		this.examname = examname;
	}

	public Integer getSurplusnumber() {
		return surplusnumber;
	}

	public void setSurplusnumber(Integer surplusnumber) {
		this.surplusnumber = surplusnumber;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getGreade() {
		return greade;
	}

	public void setGreade(String greade) {
		this.greade = greade;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getMainTid() {
		return mainTid;
	}

	public void setMainTid(String mainTid) {
		this.mainTid = mainTid;
	}

	public String getTName() {
		return tName;
	}

	public void setTName(String tName) {
		this.tName = tName;
	}

	public String getMTname() {
		return mTname;
	}

	public void setMTname(String mTname) {
		this.mTname = mTname;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getClassId_() {
		return classId_;
	}

	public void setClassId_(String classId_) {
		this.classId_ = classId_;
	}
	
	
	
	
	
}
