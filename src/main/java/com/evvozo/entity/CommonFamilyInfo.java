/*
 * Describes one family member of a student. It holds text details such as relationship, age, job
 * and address, plus object links to a UserInfoEntity on the parent side and a StudentInfo on the
 * child side. The getters and setters only read and write fields, so one record can be filled from
 * either side of the relationship.
 */
package com.evvozo.entity;

public class CommonFamilyInfo {
	private String appellation;//称谓
	/**
	 * Age is kept as text, so any numeric check needs parsing first.
	 */
	private String age;//年龄
	private String job;//职业
	private String politics;//政治面貌
	private String education;//文化程度
	/**
	 * parent and child hold whole objects rather than ids, so a record carries the related
	 * people's data directly.
	 */
	private UserInfoEntity parent;//父母
	private StudentInfo child;//孩子
	private String RELATIONDESCRIPTION;
	private String CURRENTADDRESS;
	private String GUARDIAN;
	private String NATIONALITY;
	private String RESIDENCEADCODE;
	public String getAppellation() {
		return appellation;
	}
	public void setAppellation(String appellation) {
		this.appellation = appellation;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public String getPolitics() {
		return politics;
	}
	public void setPolitics(String politics) {
		this.politics = politics;
	}
	public String getEducation() {
		return education;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public UserInfoEntity getParent() {
		return parent;
	}
	public void setParent(UserInfoEntity parent) {
		this.parent = parent;
	}
	public StudentInfo getChild() {
		return child;
	}
	public void setChild(StudentInfo child) {
		this.child = child;
	}
	public String getRELATIONDESCRIPTION() {
		return RELATIONDESCRIPTION;
	}
	/**
	 * Each parameter differs from its upper-case field only in the case of its first letter, which
	 * is why the assignment needs no this. prefix; keep that difference if renaming either one.
	 */
	public void setRELATIONDESCRIPTION(String rELATIONDESCRIPTION) {
		RELATIONDESCRIPTION = rELATIONDESCRIPTION;
	}
	public String getCURRENTADDRESS() {
		return CURRENTADDRESS;
	}
	public void setCURRENTADDRESS(String cURRENTADDRESS) {
		CURRENTADDRESS = cURRENTADDRESS;
	}
	public String getNATIONALITY() {
		return NATIONALITY;
	}
	public void setNATIONALITY(String nATIONALITY) {
		NATIONALITY = nATIONALITY;
	}
	public String getRESIDENCEADCODE() {
		return RESIDENCEADCODE;
	}
	public void setRESIDENCEADCODE(String rESIDENCEADCODE) {
		RESIDENCEADCODE = rESIDENCEADCODE;
	}
	public String getGUARDIAN() {
		return GUARDIAN;
	}
	public void setGUARDIAN(String gUARDIAN) {
		GUARDIAN = gUARDIAN;
	}
	
}
