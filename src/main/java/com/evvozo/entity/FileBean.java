package com.evvozo.entity;

/**
 * Picture picked for an upload (上传图片): its path and the text handed to the upload (a path or
 * Base64).
 */
public class FileBean {
	private String path;
	private String binary;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getBinary() {
		return binary;
	}

	public void setBinary(String binary) {
		this.binary = binary;
	}
}
