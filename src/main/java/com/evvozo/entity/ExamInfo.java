/*
 * Maps one exam of the student to a row of the local xUtils table. The same class serves both the
 * exam list and the ticket of one exam, and the two kinds of row are told apart by which of id,
 * id2 and flag are set. Every column is text except flag. The two object fields carry no @Column
 * and so are not stored.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Exam of a student (考试信息): admission ticket data (site, ticket and seat number, area) and
 * results.
 * The exam list is cached with flag 1; the ticket of one exam is cached under id2 = that exam's
 * id.
 */
@Table(name = "ExamInfo")
public class ExamInfo implements Serializable {
	/**
	 * Copies serialized under a different value of this constant fail to deserialize.
	 */
	private static final long serialVersionUID = 2369514563648536653L;
	/**
	 * Local key, assigned by the database on insert; the ticket rows carry no id, only id2.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	/**
	 * Example: the ticket of the exam with id "e7" is saved with id2 "e7" and id null. If its flag
	 * is left unset it stays 0, so a query on flag 1 returns only list rows and a query on id2
	 * "e7" returns only that ticket.
	 */
	@Column(name = "id2")
	private String id2;
	/**
	 * An int that defaults to 0 when setFlag is never called.
	 */
	@Column(name = "flag")
	private int flag;
	@Column(name = "examname")
	private String examname;
	/**
	 * examname and examnameid are separate columns; nothing here keeps them in step with
	 * examSubject.
	 */
	@Column(name = "examnameid")
	private String examnameid;
	@Column(name = "site")
	private String site;
	@Column(name = "zkzh")
	private String zkzh;
	@Column(name = "zwh")
	private String zwh;
	@Column(name = "studentname")
	private String studentname;
	@Column(name = "garde")
	private String garde;
	@Column(name = "classname")
	private String classname;
	@Column(name = "address")
	private String address;
	@Column(name = "state")
	private String state;
	/**
	 * resultId, fraction, fractionk, fractionz and type are text, so any sum or comparison needs
	 * parsing and must handle null.
	 */
	@Column(name = "resultId")
	private String resultId;
	@Column(name = "fraction")
	private String fraction;
	@Column(name = "fractionk")
	private String fractionk;
	@Column(name = "fractionz")
	private String fractionz;
	@Column(name = "type")
	private String type;
	private ExamSubject examSubject;
	private ExamArea examArea;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId2() {
		return id2;
	}

	public void setId2(String id2) {
		this.id2 = id2;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getExamname() {
		return examname;
	}

	public void setExamname(String examname) {
		this.examname = examname;
	}

	public String getExamnameid() {
		return examnameid;
	}

	public void setExamnameid(String examnameid) {
		this.examnameid = examnameid;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getZkzh() {
		return zkzh;
	}

	public void setZkzh(String zkzh) {
		this.zkzh = zkzh;
	}

	public String getZwh() {
		return zwh;
	}

	public void setZwh(String zwh) {
		this.zwh = zwh;
	}

	public String getStudentname() {
		return studentname;
	}

	public void setStudentname(String studentname) {
		this.studentname = studentname;
	}

	public String getGarde() {
		return garde;
	}

	public void setGarde(String garde) {
		this.garde = garde;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getResultId() {
		return resultId;
	}

	public void setResultId(String resultId) {
		this.resultId = resultId;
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

	public ExamSubject getExamSubject() {
		return examSubject;
	}

	public void setExamSubject(ExamSubject examSubject) {
		this.examSubject = examSubject;
	}

	public ExamArea getExamArea() {
		return examArea;
	}

	public void setExamArea(ExamArea examArea) {
		this.examArea = examArea;
	}
}
