/*
 * Maps one row of the SubSubject table through xUtils annotations and sits in the middle of a
 * three-level tree: a SubDomain lists SubSubject objects as children, and each SubSubject lists
 * SubCourse objects in its own children field.
 */
package com.evvozo.entity;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 学科方向类
 * 
 * @ClassName: SubSubject
 */
@Table(name = "SubSubject")
public class SubSubject implements Serializable {
	private static final long serialVersionUID = 2322272567821376399L;
	/**
	 * Key column with no getter or setter, so application code neither reads nor assigns it; it is
	 * reached only through the annotation mapping.
	 */
	@Column(name = "id", isId = true)
	private int rowId;
	@Column(name = "snumber")
	private String snumber;// char 9 N 学科方向编号
	@Column(name = "sname")
	private String sname;// nvarchar2 50 N

	@Column(name = "parentD")
	private String parentD;// char 9 N 所属领域ID
	@Column(name = "parentDname")
	private String parentDname;// char 9 N 所属领域名称

	@Column(name = "sdate")
	private Integer sdate;// number 16 N 时间戳

	@Column(name = "children")
	private List<SubCourse> children;// 类别方向
	private transient SubDomain subDomain;// 所属子类

	public String getSnumber() {
		return snumber;
	}

	public void setSnumber(String snumber) {
		this.snumber = snumber;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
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

	public Integer getSdate() {
		return sdate;
	}

	public void setSdate(Integer sdate) {
		this.sdate = sdate;
	}

	public SubDomain getSubDomain() {
		return subDomain;
	}

	public void setSubDomain(SubDomain subDomain) {
		this.subDomain = subDomain;
	}

	public List<SubCourse> getChildren() {
		return children;
	}

	public void setChildren(List<SubCourse> children) {
		this.children = children;
	}

}
