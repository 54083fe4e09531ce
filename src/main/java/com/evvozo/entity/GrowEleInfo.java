/*
 * Maps one course or exam score entry to the xUtils GrowEleInfo table: time, school year, course
 * type, exam type, term, teacher and score, all as strings. Unlike the Serializable record classes
 * beside it, it does not implement Serializable, so it cannot go through Java serialization as is.
 */
package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="GrowEleInfo")
public class GrowEleInfo {
	/**
	 * The primary key field is named rowId but is stored in a column called id. It has no getter
	 * or setter here.
	 */
	@Column(name="id",isId=true)
	private int rowId;
	@Column(name="time")
	private String time;//	string	成绩时间 或者是 考试时间	否
	@Column(name="xuenian")
	private String xuenian;//	string	学年	否
	@Column(name="xuanxiuleixing")
	private String xuanxiuleixing;//	string	课程类型	否
	@Column(name="kaoshileixing")
	private String kaoshileixing;//	string	考试类型	否
	@Column(name="xueqi")
	private String xueqi;//	string	学期	否
	@Column(name="jiaoshi")
	private String jiaoshi;//	string	教师	否
	/**
	 * The score is a string, so a value such as a letter grade is stored as given. Callers must
	 * parse it before doing any numeric comparison.
	 */
	@Column(name="chengji")
	private String chengji;//	string	成绩	否
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getXuenian() {
		return xuenian;
	}
	public void setXuenian(String xuenian) {
		this.xuenian = xuenian;
	}
	public String getXuanxiuleixing() {
		return xuanxiuleixing;
	}
	public void setXuanxiuleixing(String xuanxiuleixing) {
		this.xuanxiuleixing = xuanxiuleixing;
	}
	public String getKaoshileixing() {
		return kaoshileixing;
	}
	public void setKaoshileixing(String kaoshileixing) {
		this.kaoshileixing = kaoshileixing;
	}
	public String getXueqi() {
		return xueqi;
	}
	public void setXueqi(String xueqi) {
		this.xueqi = xueqi;
	}
	public String getJiaoshi() {
		return jiaoshi;
	}
	public void setJiaoshi(String jiaoshi) {
		this.jiaoshi = jiaoshi;
	}
	public String getChengji() {
		return chengji;
	}
	public void setChengji(String chengji) {
		this.chengji = chengji;
	}
}
