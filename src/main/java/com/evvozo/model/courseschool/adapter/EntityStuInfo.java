/*
 * Holds one student of an elective course together with the score given, as a StudentInfo plus the
 * two strings score and scoreText, each read and written only through a plain getter and setter.
 */
package com.evvozo.model.courseschool.adapter;

import com.evvozo.entity.StudentInfo;

/**
 * Student of an elective course (选修课学生) with the score the teacher gave.
 */
public class EntityStuInfo {
	private StudentInfo stuStudentsInfo;
	private String score;
	private String scoreText;

	public StudentInfo getStuStudentsInfo() {
		return stuStudentsInfo;
	}

	public void setStuStudentsInfo(StudentInfo stuStudentsInfo) {
		this.stuStudentsInfo = stuStudentsInfo;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScoreText() {
		return scoreText;
	}

	public void setScoreText(String scoreText) {
		this.scoreText = scoreText;
	}
}
