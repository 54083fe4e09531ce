package com.evvozo.entity;

/**
 * Attachment of a notice (通知附件).
 */
public class NoticeOption {
	private String fileName;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
