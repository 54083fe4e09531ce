/*
 * Defines a serializable record of an elective course from the teaching side, mapped by xUtils
 * annotations to the EntityTeachCourse table. Every column, maxNum included, is stored as a String
 * beside an integer rowid key. The stuGrade and stuSchoolYear references and iconType are not
 * annotated, so they stay on the object only. Static members expose fixed Chinese column headings
 * for showing these records as a table.
 */
package com.evvozo.model.courseschool.adapter;

import com.evvozo.entity.StuGrade;
import com.evvozo.entity.StuSchoolYear;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="EntityTeachCourse")
public class EntityTeachCourse implements Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it breaks reading previously
	 * serialized instances.
	 */
	private static final long serialVersionUID = 7571778940042582462L;
	private StuGrade stuGrade; 
	public StuGrade getStuGrade() {
		return stuGrade;
	}
	public void setStuGrade(StuGrade stuGrade) {
		this.stuGrade = stuGrade;
	}
	/**
	 * Seventeen heading labels, running from school year, term and round through status and course
	 * introduction. getHeadText and getColunmHead both hand out this same array, so a write to it
	 * changes the headings for every caller.
	 */
	public static final String[] HEAD_TEXT = {"学年", "学期","轮次","班级","类别","选修名称","学时",
		"上课地点","人数限制","已报名人数","教师","评价方案","开始选课时间","截止选课时间","可退课","状态","课程简介"
		};
	
	@Column(name="id")
	private String id;
	
	/*评分方案 */
	@Column(name="score")
	private String score;
	
	/**
	 * Both apply dates are raw text; no format is parsed or checked here.
	 */
	@Column(name="startApplyDate")
	private String startApplyDate;
	
	@Column(name="endApplyDate")
	private String endApplyDate;
	/*选课人数名单的 */
	@Column(name="stuSize")
	private String stuSize;
	/*该选修的状态 */
	@Column(name="status")
	private String status;
	
	@Column(name="termType")
	private String termType;
	
	/*是否可退课 */
	@Column(name="canelApply")
	private String canelApply;
	
	/*开课轮次*/
	@Column(name="round")
	private String round;
	
	/*人数限制*/
	@Column(name="maxNum")
	private String maxNum;
	
	@Column(name="createUserName")
	private String createUserName;
	
	@Column(name="place")
	private String place;
	
	@Column(name="classHours")
	private String classHours;
	
	@Column(name="name")
	private String name;
	
	@Column(name="classIntroduction")
	private String classIntroduction;
	
	@Column(name="name1")
	private String name1;
	
	@Column(name="name2")
	private String name2;
	
	private int iconType=0;
	/**
	 * Primary key column by isId=true; with no accessors, only the database mapping reads or
	 * writes it.
	 */
	@Column(name="rowid",isId=true)
	private int rowid;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Returns the shared HEAD_TEXT array itself, not a copy.
	 */
	public static String[] getHeadText() {
		return HEAD_TEXT;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStuSize() {
		return stuSize;
	}
	public void setStuSize(String stuSize) {
		this.stuSize = stuSize;
	}
	public String getCreateUserName() {
		return createUserName;
	}
	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}
	public String getTermType() {
		return termType;
	}
	public void setTermType(String termType) {
		this.termType = termType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCanelApply() {
		return canelApply;
	}
	public void setCanelApply(String canelApply) {
		this.canelApply = canelApply;
	}
	public String getRound() {
		return round;
	}
	public void setRound(String round) {
		this.round = round;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public int getIconType() {
		return iconType;
	}
	public void setIconType(int iconType) {
		this.iconType = iconType;
	}
	public static String[] getColunmHead(){
		return HEAD_TEXT;
	}
	/**
	 * Returns the fixed value 16; it is not computed from HEAD_TEXT, which holds 17 labels.
	 */
	public static int getColumnCount(){
		return 16;
	}
	public String getClassHours() {
		return classHours;
	}
	public void setClassHours(String classHours) {
		this.classHours = classHours;
	}
	public String getEndApplyDate() {
		return endApplyDate;
	}
	public void setEndApplyDate(String endApplyDate) {
		this.endApplyDate = endApplyDate;
	}
	public String getStartApplyDate() {
		return startApplyDate;
	}
	public void setStartApplyDate(String startApplyDate) {
		this.startApplyDate = startApplyDate;
	}
	public String getMaxNum() {
		return maxNum;
	}
	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}
	public String getClassIntroduction() {
		return classIntroduction;
	}
	public void setClassIntroduction(String classIntroduction) {
		this.classIntroduction = classIntroduction;
	}
	
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	/**
	 * Like stuGrade, this is held only on the object and is not part of the table row.
	 */
	private StuSchoolYear stuSchoolYear;
	public StuSchoolYear getStuSchoolYear() {
		return stuSchoolYear;
	}
	public void setStuSchoolYear(StuSchoolYear stuSchoolYear) {
		this.stuSchoolYear = stuSchoolYear;
	}
	public String getName1() {
		return name1;
	}
	public void setName1(String name1) {
		this.name1 = name1;
	}
	public String getName2() {
		return name2;
	}
	public void setName2(String name2) {
		this.name2 = name2;
	}
	
}
