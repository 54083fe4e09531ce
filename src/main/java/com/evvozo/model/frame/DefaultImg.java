/*
 * xUtils table entity that pairs an id string with an index image URL, one row per instance.
 */
package com.evvozo.model.frame;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DefaultImg")//ORM开源框架之一(xUtils),把这个类当作一个表来操作！
public class DefaultImg {
	
	/**
	 * Primary key with no getter or setter, kept separate from the id column below.
	 */
	@Column(name="id_",isId=true)
	private int rowId;//自增长
	
	@Column(name="id")
	private String id;
	
	@Column(name="indexImgUrl")
	private String indexImgUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIndexImgUrl() {
		return indexImgUrl;
	}

	public void setIndexImgUrl(String indexImgUrl) {
		this.indexImgUrl = indexImgUrl;
	}
	
	
}
