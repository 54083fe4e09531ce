/*
 * Maps one exam room assignment to the xUtils table ExamAreaInfo. Each row holds the exam place,
 * grade, room, head count and two teachers, and examId ties it to an exam. Every value except the
 * int key is stored as String.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ExamAreaInfo")
public class ExamAreaInfo implements Serializable{
	private static final long serialVersionUID = 8923465959416458048L;
	/**
	 * int key with isId=true, used by xUtils as the row's primary key and kept apart from the
	 * other fields.
	 */
	@Column(name = "rowid",isId=true)
	private int rowid;//自增id
	@Column(name = "examPlaceName")
	private String examPlaceName;//考点名称
	@Column(name = "gradeId")
	private String gradeId;
	@Column(name = "gradeName")
	private String gradeName;
	/**
	 * Head count kept as text, so totals across rooms need parsing first.
	 */
	@Column(name = "totalNumber")
	private String totalNumber;//总人数
	/**
	 * teacher1 and teacher2 are separate columns for the main teacher and the second teacher.
	 */
	@Column(name = "teacher1")
	private String teacher1;//主教师
	@Column(name = "teacher2")
	private String teacher2;//副教师
	@Column(name = "roomName")
	private String roomName;
	/**
	 * examId links the row to an exam, so the rooms of one exam can be selected by this column;
	 * CourseCore has a column with the same name.
	 */
	@Column(name = "examId")
	private String examId;
	
	
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public String getTeacher1() {
		return teacher1;
	}
	public void setTeacher1(String teacher1) {
		this.teacher1 = teacher1;
	}
	public String getExamPlaceName() {
		return examPlaceName;
	}
	public void setExamPlaceName(String examPlaceName) {
		this.examPlaceName = examPlaceName;
	}

	public String getGradeId() {
		return gradeId;
	}
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
	public String getGradeName() {
		return gradeName;
	}
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
	public String getTotalNumber() {
		return totalNumber;
	}
	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}

	public String getTeacher2() {
		return teacher2;
	}
	public void setTeacher2(String teacher2) {
		this.teacher2 = teacher2;
	}
	public String getExamId() {
		return examId;
	}
	public void setExamId(String examId) {
		this.examId = examId;
	}
	
    
}
