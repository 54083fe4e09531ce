package com.evvozo.entity;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Result of one student in an exam (学生成绩): total, rank and the course scores.
 * The course and score lists are also kept as text, each element followed by "%", so that the
 * cache
 * can store them and QueryResultDetail can split them again.
 */
@Table(name = "ResultCourseScore")
public class ResultCourseScore implements Serializable {
	private static final long serialVersionUID = 4433696372981400695L;
	/**
	 * Local key, assigned by the database on insert; the rows carry no server id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "examId")
	private String examId;
	@Column(name = "classId")
	private String classId;
	@Column(name = "name")
	private String name;
	@Column(name = "zongfen")
	private String zongfen;
	@Column(name = "paiming")
	private String paiming;
	@Column(name = "type")
	private int type;
	private List<String> courseList;
	private List<String> scoreList;
	@Column(name = "courseListString")
	private String courseListString;
	@Column(name = "scoreListString")
	private String scoreListString;

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZongfen() {
		return zongfen;
	}

	public void setZongfen(String zongfen) {
		this.zongfen = zongfen;
	}

	public String getPaiming() {
		return paiming;
	}

	public void setPaiming(String paiming) {
		this.paiming = paiming;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<String> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<String> courseList) {
		this.courseList = courseList;
	}

	public List<String> getScoreList() {
		return scoreList;
	}

	public void setScoreList(List<String> scoreList) {
		this.scoreList = scoreList;
	}

	public String getCourseListString() {
		return courseListString;
	}

	public String getScoreListString() {
		return scoreListString;
	}

	public void setCourseListString(List<String> courseList) {
		this.courseListString = join(courseList);
	}

	public void setScoreListString(List<String> scoreList) {
		this.scoreListString = join(scoreList);
	}

	private static String join(List<String> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (String s : list) {
				sb.append(s).append("%");
			}
		}
		return sb.toString();
	}
}
