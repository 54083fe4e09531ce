/*
 * Holds one course of one exam for one grade, shaped like the JSON sample in its first comment,
 * with plain getters and setters for every field. The sample shows allfull, kgfull, zgfull, method
 * and the two imprortmethod fields as numbers, but all of them are held as String here.
 */
package com.evvozo.entity;

public class ExamCourse {
	//{"allfull":0,"course":"语文","coursecode":"","examid":"","examname":"",
	//"greadename":"","id":"","imprortmethod":0,"imprortmethod_1":0,"kgfull":0,"method":0,"stage":"","zgfull":0}
	private String id;
	/**
	 * examid and examname name the exam this course belongs to; greadeid and greadename give the
	 * grade.
	 */
	private String examid;
	private String examname;
	private String greadeid;
	private String greadename;
	private String course;
	private String coursecode;
	private String stage;
	/**
	 * Held as text although the sample gives 0, so a caller parses it, e.g. "0" to 0, before
	 * branching on it.
	 */
	private String imprortmethod;
	private String imprortmethod_1;
	private String kgfull;
	private String zgfull;
	/**
	 * allfull, kgfull and zgfull are separate text values. Nothing in this class keeps allfull
	 * equal to the other two added together, so a caller reads each one as stored.
	 */
	private String allfull;
	private String method;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getExamid() {
		return examid;
	}
	public void setExamid(String examid) {
		this.examid = examid;
	}
	public String getExamname() {
		return examname;
	}
	public void setExamname(String examname) {
		this.examname = examname;
	}
	public String getGreadeid() {
		return greadeid;
	}
	public void setGreadeid(String greadeid) {
		this.greadeid = greadeid;
	}
	public String getGreadename() {
		return greadename;
	}
	public void setGreadename(String greadename) {
		this.greadename = greadename;
	}
	public String getCourse() {
		return course;
	}
	public void setCourse(String course) {
		this.course = course;
	}

	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getKgfull() {
		return kgfull;
	}
	public void setKgfull(String kgfull) {
		this.kgfull = kgfull;
	}
	public String getZgfull() {
		return zgfull;
	}
	public void setZgfull(String zgfull) {
		this.zgfull = zgfull;
	}
	public String getAllfull() {
		return allfull;
	}
	public void setAllfull(String allfull) {
		this.allfull = allfull;
	}
	public String getImprortmethod() {
		return imprortmethod;
	}
	public void setImprortmethod(String imprortmethod) {
		this.imprortmethod = imprortmethod;
	}
	/**
	 * The getter and setter keep the trailing _1 of imprortmethod_1, which stays a separate value
	 * from imprortmethod.
	 */
	public String getImprortmethod_1() {
		return imprortmethod_1;
	}
	public void setImprortmethod_1(String imprortmethod_1) {
		this.imprortmethod_1 = imprortmethod_1;
	}
	public String getCoursecode() {
		return coursecode;
	}
	public void setCoursecode(String coursecode) {
		this.coursecode = coursecode;
	}
	public String getStage() {
		return stage;
	}
	public void setStage(String stage) {
		this.stage = stage;
	}
	
}
