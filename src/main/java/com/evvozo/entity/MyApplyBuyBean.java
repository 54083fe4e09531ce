/*
 * Holds one purchase or dispense application as an xUtils row for list caching. The server fields
 * are all text, while flag, mPage and pageNumber are ints that default to 0 when never set.
 * Because the database-assigned rowId is the only key, one application can appear once for each
 * flag and page combination.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Purchase or dispense application row (申购/领用申请). Cached by page (mPage) and list (flag).
 */
@Table(name = "MyApplyBuyBean")
public class MyApplyBuyBean implements Serializable {
	private static final long serialVersionUID = -345507394958348293L;
	/**
	 * Local key, assigned by the database on insert; the same application can be cached for
	 * several lists.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	@Column(name = "name")
	private String name;
	@Column(name = "code")
	private String code;
	@Column(name = "type")
	private String type;
	@Column(name = "status")
	private String status;
	@Column(name = "orgName")
	private String orgName;
	@Column(name = "creatorName")
	private String creatorName;
	@Column(name = "proposerName")
	private String proposerName;
	/**
	 * Defaults to 0, so a row saved without a flag falls into whatever list uses 0.
	 */
	@Column(name = "flag")
	private int flag;
	@Column(name = "mPage")
	private int mPage;
	/**
	 * A separate int column from mPage; nothing here ties the two together, so each must be set
	 * explicitly.
	 */
	@Column(name = "pageNumber")
	private int pageNumber;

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getProposerName() {
		return proposerName;
	}

	public void setProposerName(String proposerName) {
		this.proposerName = proposerName;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * The accessor keeps the lowercase m of the field name, giving getmPage and setmPage rather
	 * than getMPage.
	 */
	public int getmPage() {
		return mPage;
	}

	public void setmPage(int mPage) {
		this.mPage = mPage;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
}
