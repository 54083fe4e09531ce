/*
 * Carries one student's entry scores as plain text fields, one per subject plus a bonus, a bonus
 * note and a total. It has no table annotations and does not implement Serializable, so the xUtils
 * mapping does not store it and Java serialization cannot write it. Values are kept exactly as
 * set; nothing parses them or checks that they are numbers.
 */
package com.evvozo.entity;

public class StuEntryResult {
	
	private String id;
	private String studentId;
	private String chineseResult;//-语文成绩；
	private String mathResult;//-数学成绩；
	private String englisthResult;//-英语成绩；
	private String wenZong;//-文综；
	private String liZong;//-理综；
	private String sportResult;//-体育；
	private String addResult;//-加分成绩；
	private String addExplain;//-加分说明；
	/**
	 * total is stored, not computed: after setMathResult the old total stays until setTotal is
	 * called.
	 */
	private String total;//总成绩   - 总成绩；
	private String xxjsResult;//信息技术成绩
	private String lhsyResult;
	public String getXxjsResult() {
		return xxjsResult;
	}
	public void setXxjsResult(String xxjsResult) {
		this.xxjsResult = xxjsResult;
	}
	public String getLhsyResult() {
		return lhsyResult;
	}
	public void setLhsyResult(String lhsyResult) {
		this.lhsyResult = lhsyResult;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStudentId() {
		return studentId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public String getChineseResult() {
		return chineseResult;
	}
	public void setChineseResult(String chineseResult) {
		this.chineseResult = chineseResult;
	}
	public String getMathResult() {
		return mathResult;
	}
	public void setMathResult(String mathResult) {
		this.mathResult = mathResult;
	}
	/**
	 * The getter and setter keep the field's spelling, so the bean property is englisthResult.
	 */
	public String getEnglisthResult() {
		return englisthResult;
	}
	public void setEnglisthResult(String englisthResult) {
		this.englisthResult = englisthResult;
	}
	public String getWenZong() {
		return wenZong;
	}
	public void setWenZong(String wenZong) {
		this.wenZong = wenZong;
	}
	public String getLiZong() {
		return liZong;
	}
	public void setLiZong(String liZong) {
		this.liZong = liZong;
	}
	public String getSportResult() {
		return sportResult;
	}
	public void setSportResult(String sportResult) {
		this.sportResult = sportResult;
	}
	public String getAddResult() {
		return addResult;
	}
	public void setAddResult(String addResult) {
		this.addResult = addResult;
	}
	public String getAddExplain() {
		return addExplain;
	}
	public void setAddExplain(String addExplain) {
		this.addExplain = addExplain;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	/**
	 * Lists id, studentId, the subject scores, the bonus fields and total in that order; a field
	 * shows up here only if it is added to this concatenation, and a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "StuEntryResult [id=" + id + ", studentId=" + studentId + ", chineseResult=" + chineseResult
				+ ", mathResult=" + mathResult + ", englisthResult=" + englisthResult + ", wenZong=" + wenZong
				+ ", liZong=" + liZong + ", sportResult=" + sportResult + ", addResult=" + addResult + ", addExplain="
				+ addExplain + ", total=" + total + "]";
	}
	
	

}
