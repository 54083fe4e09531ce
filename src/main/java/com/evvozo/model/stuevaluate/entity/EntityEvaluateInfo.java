package com.evvozo.model.stuevaluate.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Question of a teacher evaluation (评教题目). The server answers each row with its question
 * (id, title, questionType, apprElements); the cache keeps the question id, title, questionType and apprElements.
 */
@Table(name = "EntityEvaluateInfo")
public class EntityEvaluateInfo {
	/**
	 * Local key, assigned by the database on insert; the server id is an ordinary column.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	@Column(name = "title")
	private String title;
	@Column(name = "questionType")
	private String questionType;
	@Column(name = "apprElements")
	private String apprElements;
	private EntityEvaluateInfo question;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public String getApprElements() {
		return apprElements;
	}

	public void setApprElements(String apprElements) {
		this.apprElements = apprElements;
	}

	public EntityEvaluateInfo getQuestion() {
		return question;
	}

	public void setQuestion(EntityEvaluateInfo question) {
		this.question = question;
	}
}
