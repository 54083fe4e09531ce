package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Process entry of an official document (公文处理记录): task (审核, 批示...), handler name, opinion and
 * time.
 * Cached under target = the document id.
 */
@Table(name = "Gwgl_relation")
public class Gwgl_relation {
	/**
	 * Local key, assigned by the database on insert; the rows carry no server id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "target")
	private String target;
	@Column(name = "task")
	private String task;
	@Column(name = "name")
	private String name;
	@Column(name = "content")
	private String content;
	@Column(name = "time")
	private String time;

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
