package com.evvozo.entity;

/**
 * Appraisal rule (评价规则) of a student assessment.
 */
public class StuApprRule {
	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
