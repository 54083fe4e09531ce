/*
 * Holds one meeting-room application as an xUtils row for the list cache. Besides the server
 * fields it stores page and flge, so one cached list is the set of rows that share a page value
 * and a flge value. Both are ints and default to 0 when never set.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Meeting-room application (会议室申请). statu: "0" agreed, "1" refused, "2" not audited.
 * Cached by page and by audit tab (flge).
 */
@Table(name = "Meeting")
public class Meeting implements Serializable {
	private static final long serialVersionUID = 1583429336565472234L;
	/**
	 * Local key, assigned by the database on insert; the same application can be cached for
	 * several tabs.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	@Column(name = "explain")
	private String explain;
	@Column(name = "applicant")
	private String applicant;
	@Column(name = "appDate")
	private String appDate;
	/**
	 * Status codes are stored as strings, so checks must compare with text such as "2", not the
	 * number 2.
	 */
	@Column(name = "statu")
	private String statu;
	@Column(name = "usetime")
	private String usetime;
	@Column(name = "endtime")
	private String endtime;
	/**
	 * Defaults to 0 when unset, so rows saved without setting it end up under page 0 alongside any
	 * page actually numbered 0.
	 */
	@Column(name = "page")
	private int page;
	@Column(name = "flge")
	private int flge;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getApplicant() {
		return applicant;
	}

	public void setApplicant(String applicant) {
		this.applicant = applicant;
	}

	public String getAppDate() {
		return appDate;
	}

	public void setAppDate(String appDate) {
		this.appDate = appDate;
	}

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}

	public String getUsetime() {
		return usetime;
	}

	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getFlge() {
		return flge;
	}

	public void setFlge(int flge) {
		this.flge = flge;
	}
}
