package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Attachment of an office document or purchase (附件): original and stored file names.
 * Cached with flag = the id of the record it belongs to.
 */
@Table(name = "OaSchoolFtp")
public class OaSchoolFtp {
	/**
	 * Local key, assigned by the database on insert; the server id is an ordinary column.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	@Column(name = "oldname")
	private String oldname;
	@Column(name = "newname")
	private String newname;
	@Column(name = "flag")
	private String flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOldname() {
		return oldname;
	}

	public void setOldname(String oldname) {
		this.oldname = oldname;
	}

	public String getNewname() {
		return newname;
	}

	public void setNewname(String newname) {
		this.newname = newname;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
