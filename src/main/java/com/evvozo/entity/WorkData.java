/*
 * Maps one row of the WorkData table through xUtils annotations, with an int key column "rowid"
 * and nine string columns. Each getter and setter passes its value straight through, except
 * setXueshengzongshu, which converts an int to text.
 */
package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "WorkData")
public class WorkData {
	/**
	 * No accessor exists, so only the annotation mapping reads or sets this key.
	 */
	@Column(name = "rowid", isId = true)
	private int rowid;
	@Column(name = "kecheng")
	private String kecheng;
	@Column(name = "xuenian")
	private String xuenian;
	@Column(name = "xueqi")
	private String xueqi;
	@Column(name = "nianji")
	private String nianji;
	@Column(name = "banjileixing")
	private String banjileixing;
	@Column(name = "xueshengzongshu")
	private String xueshengzongshu;
	@Column(name = "feichangmanyi")
	private String feichangmanyi;
	@Column(name = "manyi")
	private String manyi;
	@Column(name = "bumanyi")
	private String bumanyi;

	public String getKecheng() {
		return kecheng;
	}

	public void setKecheng(String kecheng) {
		this.kecheng = kecheng;
	}

	public String getXuenian() {
		return xuenian;
	}

	public void setXuenian(String xuenian) {
		this.xuenian = xuenian;
	}

	public String getXueqi() {
		return xueqi;
	}

	public void setXueqi(String xueqi) {
		this.xueqi = xueqi;
	}

	public String getNianji() {
		return nianji;
	}

	public void setNianji(String nianji) {
		this.nianji = nianji;
	}

	public String getBanjileixing() {
		return banjileixing;
	}

	public void setBanjileixing(String banjileixing) {
		this.banjileixing = banjileixing;
	}

	public String getXueshengzongshu() {
		return xueshengzongshu;
	}

	/**
	 * Takes an int and stores its decimal text, so 42 becomes "42" and -5 becomes "-5".
	 * getXueshengzongshu returns that String, and no setter accepts a String, so the getter's
	 * result cannot be assigned back without first parsing it to an int.
	 */
	public void setXueshengzongshu(int xueshengzongshu) {
		this.xueshengzongshu = xueshengzongshu + "";
	}

	public String getFeichangmanyi() {
		return feichangmanyi;
	}

	public void setFeichangmanyi(String feichangmanyi) {
		this.feichangmanyi = feichangmanyi;
	}

	public String getManyi() {
		return manyi;
	}

	public void setManyi(String manyi) {
		this.manyi = manyi;
	}

	public String getBumanyi() {
		return bumanyi;
	}

	public void setBumanyi(String bumanyi) {
		this.bumanyi = bumanyi;
	}

	
}
