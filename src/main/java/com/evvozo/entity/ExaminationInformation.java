/*
 * Groups one examination's name, id, start and end time and area with two lists: the courses it
 * covers and the results recorded for it. It has no xUtils annotations, so it is a plain
 * Serializable holder. The list setters store the given reference and the getters return that same
 * reference, so changes made to a returned list are visible through this object.
 */
package com.evvozo.entity;

import java.io.Serializable;
import java.util.List;

public class ExaminationInformation implements Serializable{
	private static final long serialVersionUID = 1210790605223559591L;
	private String examName;//考试名称
	private String startTiem;//开始时间
	private String examArea;//考试区域
	private List<CourseInfo> courseInfo;//课程信息
	private List<ExaminationResult> result;//成绩
	private String examId;
	/**
	 * endTiem is the end time that goes with startTiem. Both are plain strings, so no format or
	 * ordering between them is enforced.
	 */
	private String endTiem;
	public String getExamName() {
		return examName;
	}
	public void setExamName(String examName) {
		this.examName = examName;
	}
	public String getStartTiem() {
		return startTiem;
	}
	public void setStartTiem(String startTiem) {
		this.startTiem = startTiem;
	}
	public String getExamArea() {
		return examArea;
	}
	public void setExamArea(String examArea) {
		this.examArea = examArea;
	}
	public List<CourseInfo> getCourseInfo() {
		return courseInfo;
	}
	public void setCourseInfo(List<CourseInfo> courseInfo) {
		this.courseInfo = courseInfo;
	}
	public List<ExaminationResult> getResult() {
		return result;
	}
	public void setResult(List<ExaminationResult> result) {
		this.result = result;
	}
	public String getExamId() {
		return examId;
	}
	public void setExamId(String examId) {
		this.examId = examId;
	}
	public String getEndTiem() {
		return endTiem;
	}
	public void setEndTiem(String endTiem) {
		this.endTiem = endTiem;
	}
	
	

}
