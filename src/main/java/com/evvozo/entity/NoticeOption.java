/*
 * Plain holder pairing an attachment id with its file name; it has no table mapping, so it is not
 * cached.
 */
package com.evvozo.entity;

/**
 * Attachment of a notice (通知附件).
 */
public class NoticeOption {
	private String id;
	private String fileName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
