package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Assessment comment table of the local cache; dropped on logout.
 */
@Table(name = "CommentInfo")
public class CommentInfo {
	/**
	 * Local key, assigned by the database on insert; the rows carry no server id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
}
