/*
 * Holds one record of fourteen properties as a plain JavaBean with no persistence annotations and
 * no serialization marker, and each getter and setter returns or stores its field unchanged.
 * Besides the flat string identifiers and names of its parents, it keeps an object link up to a
 * SubSubject, whose children list points back down to SubCourse instances. Neither side's setter
 * updates the other, so code that builds the tree must set both links itself.
 */
package com.evvozo.entity;

public class SubCourse {

	private String cnumber;// ByCHAR2(10 BYTE) S 课程编号
	private String cname;// NVARCHAR2(50) S 课程名称
	private String cengilshname;// NVARCHAR2(100) S 课程英文名称
	private String parentJyz;// ByCHAR2(10 BYTE) S 教研组id
	private String parentJyzName;// NVARCHAR2(50) S 教研组名称
	private String parentS;// ByCHAR2(10 BYTE) S 所属学科 id
	private String parentSname;// NVARCHAR2(50) S 所属学科名称
	private String parentD;// ByCHAR2(10 BYTE) S 所属学科领域id
	private String parentDname;// NVARCHAR2(50) S 所属学科领域名称
	private String xxType;// ByCHAR2(255 BYTE) S 适用学校类型id
	/**
	 * Boxed Integer, so weekHour and sdate stay null until set, and unboxing either into an int
	 * before it is set throws a NullPointerException.
	 */
	private Integer weekHour;// NUMBER S 课时数
	private Integer sdate;// NUMBER S 创建日期
	private String bz;// NVARCHAR2(255) S 备注
	/**
	 * Back-reference only: setting it does not add this course to that SubSubject's children list.
	 */
	private SubSubject subSubject;// 所属子类

	public String getCnumber() {
		return cnumber;
	}

	public void setCnumber(String cnumber) {
		this.cnumber = cnumber;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCengilshname() {
		return cengilshname;
	}

	public void setCengilshname(String cengilshname) {
		this.cengilshname = cengilshname;
	}

	public String getParentJyz() {
		return parentJyz;
	}

	public void setParentJyz(String parentJyz) {
		this.parentJyz = parentJyz;
	}

	public String getParentJyzName() {
		return parentJyzName;
	}

	public void setParentJyzName(String parentJyzName) {
		this.parentJyzName = parentJyzName;
	}

	public String getParentS() {
		return parentS;
	}

	public void setParentS(String parentS) {
		this.parentS = parentS;
	}

	public String getParentSname() {
		return parentSname;
	}

	public void setParentSname(String parentSname) {
		this.parentSname = parentSname;
	}

	public String getParentD() {
		return parentD;
	}

	public void setParentD(String parentD) {
		this.parentD = parentD;
	}

	public String getParentDname() {
		return parentDname;
	}

	public void setParentDname(String parentDname) {
		this.parentDname = parentDname;
	}

	public String getXxType() {
		return xxType;
	}

	public void setXxType(String xxType) {
		this.xxType = xxType;
	}

	public Integer getWeekHour() {
		return weekHour;
	}

	public void setWeekHour(Integer weekHour) {
		this.weekHour = weekHour;
	}

	public Integer getSdate() {
		return sdate;
	}

	public void setSdate(Integer sdate) {
		this.sdate = sdate;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public SubSubject getSubSubject() {
		return subSubject;
	}

	public void setSubSubject(SubSubject subSubject) {
		this.subSubject = subSubject;
	}

}
