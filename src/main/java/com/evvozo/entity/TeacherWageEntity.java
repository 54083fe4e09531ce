/*
 * Maps one row of the TeacherWageEntity table through xUtils annotations, binding every field
 * except rowId to a column of the same name. It offers plain getters and setters, plus a toString
 * that lists every field, including rowId.
 */
package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TeacherWageEntity")
public class TeacherWageEntity {
	/**
	 * The key column is named "id_" while the String field below uses "id", which keeps the two
	 * columns distinct. rowId has no accessor and is reached only through the annotation mapping
	 * and toString.
	 */
	@Column(name = "id_", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	@Column(name = "bmcode")
	private String bmcode;
	@Column(name = "bmname")
	private String bmname;

	@Column(name = "usercode")
	private String usercode;
	@Column(name = "username")
	private String username;

	/**
	 * This field, the four amount fields after it and ynse are boxed Double, so each may be null.
	 * Arithmetic on them unboxes the value and throws a NullPointerException when it is null.
	 */
	@Column(name = "gwwage")
	private Double gwwage;

	@Column(name = "xjwage")
	private Double xjwage;

	@Column(name = "yfje")
	private Double yfje;

	@Column(name = "ykje")
	private Double ykje;

	@Column(name = "sfje")
	private Double sfje;
	// 个人所得税
	@Column(name = "ynse")
	private Double ynse;
	// 日期
	@Column(name = "rq")
	private String rq;
	
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBmcode() {
		return bmcode;
	}

	public void setBmcode(String bmcode) {
		this.bmcode = bmcode;
	}

	public String getBmname() {
		return bmname;
	}

	public void setBmname(String bmname) {
		this.bmname = bmname;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Double getGwwage() {
		return gwwage;
	}

	public void setGwwage(Double gwwage) {
		this.gwwage = gwwage;
	}

	public Double getXjwage() {
		return xjwage;
	}

	public void setXjwage(Double xjwage) {
		this.xjwage = xjwage;
	}

	public Double getYfje() {
		return yfje;
	}

	public void setYfje(Double yfje) {
		this.yfje = yfje;
	}

	public Double getYkje() {
		return ykje;
	}

	public void setYkje(Double ykje) {
		this.ykje = ykje;
	}

	public Double getSfje() {
		return sfje;
	}

	public void setSfje(Double sfje) {
		this.sfje = sfje;
	}

	public Double getYnse() {
		return ynse;
	}

	public void setYnse(Double ynse) {
		this.ynse = ynse;
	}

	public String getRq() {
		return rq;
	}

	public void setRq(String rq) {
		this.rq = rq;
	}

	@Override
	public String toString() {
		return "TeacherWageEntity [rowId=" + rowId + ", id=" + id + ", bmcode=" + bmcode + ", bmname=" + bmname
				+ ", usercode=" + usercode + ", username=" + username + ", gwwage=" + gwwage + ", xjwage=" + xjwage
				+ ", yfje=" + yfje + ", ykje=" + ykje + ", sfje=" + sfje + ", ynse=" + ynse + ", rq=" + rq + "]";
	}

}
