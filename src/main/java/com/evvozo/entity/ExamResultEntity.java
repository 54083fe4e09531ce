/*
 * Holds one course result as plain text fields; it is neither a database table nor Serializable.
 */
package com.evvozo.entity;

/**
 * Result of one course in an exam (单科成绩): score, the fraction parts and the result type.
 */
public class ExamResultEntity {
	private String id;
	/**
	 * infoid is a separate text field; nothing here resolves it to another record.
	 */
	private String infoid;
	private String course;
	/**
	 * score and fraction are independent fields. fraction, fractionk, fractionz and type share
	 * their names with ExamInfo's columns but the two classes have no common parent, so copying
	 * between them is done field by field.
	 */
	private String score;
	private String fraction;
	private String fractionk;
	private String fractionz;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getFraction() {
		return fraction;
	}

	public void setFraction(String fraction) {
		this.fraction = fraction;
	}

	public String getFractionk() {
		return fractionk;
	}

	public void setFractionk(String fractionk) {
		this.fractionk = fractionk;
	}

	public String getFractionz() {
		return fractionz;
	}

	public void setFractionz(String fractionz) {
		this.fractionz = fractionz;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
