/*
 * Stores one type name in table Qwerdf under column aaa, keyed by an int in column id; the Java
 * names do not change the stored names.
 */
package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="Qwerdf")
public class RepairType {
	@Column(isId = true,name="id")
	private int rowId;
	@Column(name="aaa")
	private String typeName;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	

}
