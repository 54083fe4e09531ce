package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="Qwerdf")
public class Qwerdf {
	/**
	 * Integer key in column "id"; it has no accessor, so only the ORM sets it.
	 */
	@Column(isId = true,name="id")
	private int rowId;
	@Column(name="aaa")
	private String aaa;

	public String getAaa() {
		return aaa;
	}

	public void setAaa(String aaa) {
		this.aaa = aaa;
	}
	

}
