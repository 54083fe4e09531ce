/*
 * Defines a serializable record of one course as a student sees it, mapped by xUtils annotations
 * to the EntityStuMyCourse table. Every stored value is a String column except maxNum and the
 * integer rowid key. The electiveCourse reference and iconType have no @Column annotation, so the
 * table mapping leaves them out and they live only on the object. The accessors read or write
 * their field with no checks.
 */
package com.evvozo.model.courseschool.adapter;

import com.evvozo.entity.ElectiveCourse;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="EntityStuMyCourse")
public class EntityStuMyCourse implements Serializable{
	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = -1793858507284311871L;
	/**
	 *实体对象
	 */
	private ElectiveCourse electiveCourse;
	/**
	 * The score is kept as text next to a separate scoreText column, so no number is parsed here.
	 */
	@Column(name="score")
	private String score;
	@Column(name="scoreText")
	private String scoreText;
	public String getScoreText() {
		return scoreText;
	}
	public void setScoreText(String scoreText) {
		this.scoreText = scoreText;
	}
	@Column(name="round")
	private String round;
	public ElectiveCourse getElectiveCourse() {
		return electiveCourse;
	}
	public void setElectiveCourse(ElectiveCourse electiveCourse) {
		this.electiveCourse = electiveCourse;
	}
	/**
	 * Identifier kept as text; it is distinct from rowid, which is the table's primary key.
	 */
	@Column(name="id")
	private String id;
	
	/** 班级*/
	@Column(name="schoolClass")
	private String schoolClass;
	
	@Column(name="status")
	private String status;
	
	@Column(name="isAppr")
	private String isAppr;
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getRound() {
		return round;
	}
	public void setRound(String round) {
		this.round = round;
	}
	
	@Column(name="termType")
	private String  termType;
	/**
	 * Stored as an int here, so an unset value reads as 0; EntityTeachCourse keeps a column of the
	 * same name as a String.
	 */
	@Column(name="maxNum")
	private int maxNum;
	/**
	 * Not annotated, so it is not a table column; it stays 0 unless a caller sets it.
	 */
	private int iconType=0;
	@Column(name="createUserName")
	private String createUserName;
	/**
	 * status1, termType1, name1, name2 and round1 are their own columns; nothing here copies
	 * values between them and status, termType, name or round.
	 */
	@Column(name="status1")
	private String status1;

		@Column(name="name")
	private String name;
		@Column(name="termType1")
	private String termType1;

		@Column(name="place")
	private String place;
	/**
	 * A new instance that is never given hours reports "12" rather than null.
	 */
	@Column(name="classHours")
	private String classHours="12";
	@Column(name="canelApply")
	private String canelApply;
		@Column(name="name1")
	private String name1;
	@Column(name="classIntroduction")
	private String classIntroduction;
		@Column(name="name2")
	private String name2;
		@Column(name="round1")
	private String round1;
	
	public String getRound1() {
		return round1;
	}
	public void setRound1(String round1) {
		this.round1 = round1;
	}
	public String getName2() {
		return name2;
	}
	public void setName2(String name2) {
		this.name2 = name2;
	}
	public String getClassIntroduction() {
		return classIntroduction;
	}
	public void setClassIntroduction(String classIntroduction) {
		this.classIntroduction = classIntroduction;
	}
	public String getName1() {
		return name1;
	}
	public void setName1(String name1) {
		this.name1 = name1;
	}
	public String getCanelApply() {
		return canelApply;
	}
	public void setCanelApply(String canelApply) {
		this.canelApply = canelApply;
	}
	public String getClassHours() {
		return classHours;
	}
	public void setClassHours(String classHours) {
		this.classHours = classHours;
	}
		
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	
	public String getTermType1() {
		return termType1;
	}
	public void setTermType1(String termType1) {
		this.termType1 = termType1;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getStatus1() {
		return status1;
	}
	public void setStatus1(String status1) {
		this.status1 = status1;
	}
	
	public String getCreateUserName() {
		return createUserName;
	}
	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}
	public int getIconType() {
		return iconType;
	}
	public void setIconType(int iconType) {
		this.iconType = iconType;
	}
	public int getMaxNum() {
		return maxNum;
	}
	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}
	public String getTermType() {
		return termType;
	}
	public void setTermType(String termType) {
		this.termType = termType;
	}
	
	/**
	 * Marked as the table's id column by isId=true; it has no getter or setter, so only the
	 * mapping touches it.
	 */
	@Column(name="rowid",isId=true)
	private int rowid;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSchoolClass() {
		return schoolClass;
	}
	public void setSchoolClass(String schoolClass) {
		this.schoolClass = schoolClass;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIsAppr() {
		return isAppr;
	}
	public void setIsAppr(String isAppr) {
		this.isAppr = isAppr;
	}
}
