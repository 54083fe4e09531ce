/*
 * Holds one record as a plain JavaBean whose children list links it down to SubSubject objects.
 * Each SubSubject can point back through its transient subDomain field, but setChildren does not
 * fill in those back-references, so callers that need to navigate upward must set them.
 */
package com.evvozo.entity;

import java.util.List;

/**
 * 学科领域类
 * 
 * @ClassName: SubDomain
 */
public class SubDomain {

	private String dnumber;// char 9 N 学科领域编号
	private String dname;// nvarchar2 50 N 学科领域名称
	private String denglishname;// nvarchar2 100 Y 学科领域英文名称
	private String parentK;// char 9 N 所属科学编号
	private String parentKname;// nvarchar2 50 N 所属科学名称
	/**
	 * Integer rather than int, so an unset value reads as null rather than zero.
	 */
	private Integer sdate;// number 16 N 时间戳
	private String main;// nvarchar2 255 Y 备注
	private List<SubSubject> children;// 学科方向

	public String getDnumber() {
		return dnumber;
	}

	public void setDnumber(String dnumber) {
		this.dnumber = dnumber;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getDenglishname() {
		return denglishname;
	}

	public void setDenglishname(String denglishname) {
		this.denglishname = denglishname;
	}

	public String getParentK() {
		return parentK;
	}

	public void setParentK(String parentK) {
		this.parentK = parentK;
	}

	public String getParentKname() {
		return parentKname;
	}

	public void setParentKname(String parentKname) {
		this.parentKname = parentKname;
	}

	public Integer getSdate() {
		return sdate;
	}

	public void setSdate(Integer sdate) {
		this.sdate = sdate;
	}

	public String getMain() {
		return main;
	}

	public void setMain(String main) {
		this.main = main;
	}

	public List<SubSubject> getChildren() {
		return children;
	}

	/**
	 * Stores the caller's list reference as given, so later changes to that list show through
	 * getChildren.
	 */
	public void setChildren(List<SubSubject> children) {
		this.children = children;
	}

}
