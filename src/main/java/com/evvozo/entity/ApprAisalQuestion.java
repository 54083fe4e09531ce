/*
 * Holds one question read from the server as plain text fields with getters and setters; nothing
 * in this class is stored in the local database.
 */
package com.evvozo.entity;

/**
 * Multiple-choice question of an elective-course evaluation (选修课评价题目), options A to D.
 */
public class ApprAisalQuestion {
	private String id;
	private String name;
	/**
	 * The four options are separate Strings, and no field records the chosen or the correct
	 * option, so an answer has to be kept outside this object.
	 */
	private String optionA;
	private String optionB;
	private String optionC;
	private String optionD;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOptionA() {
		return optionA;
	}

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public String getOptionB() {
		return optionB;
	}

	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public String getOptionC() {
		return optionC;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public String getOptionD() {
		return optionD;
	}

	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}
}
