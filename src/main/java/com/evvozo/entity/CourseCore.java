/*
 * Stores one student's per-subject exam scores as a row of the xUtils table CourseCore, with one
 * String column per subject plus a total and an exam id. Column names match the field names, and
 * the getters and setters only read and write fields. The total in tvCores is therefore whatever
 * was set; this class does not sum it from the subjects. Keeping scores as String lets blank or
 * non-numeric entries be saved as given, but any ranking or arithmetic must parse them first.
 */
package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CourseCore")
public class CourseCore {
	/**
	 * int key marked isId=true, so xUtils uses rowid as the primary key of each row.
	 */
	@Column(name = "rowid", isId = true)
	private int rowid;// 自增id
	@Column(name = "chinese") // 语文
	private String chinese;
	@Column(name = "math") // 数学
	private String math;
	@Column(name = "english") // 英语
	private String english;
	@Column(name = "music") // 音乐
	private String music;
	/**
	 * tyjs and physical are separate columns with separate accessors, so a score set on one never
	 * appears in the other.
	 */
	@Column(name = "tyjs") // 体育（技术）
	private String tyjs;
	@Column(name = "xxjs") // 信息技术
	private String xxjs;
	@Column(name = "art") // 美术
	private String art;
	@Column(name = "history") // 历史
	private String history;
	@Column(name = "geography") // 地理
	private String geography;
	@Column(name = "political") // 政治
	private String political;
	@Column(name = "physics") // 物理
	private String physics;
	@Column(name = "chemistry") // 化学
	private String chemistry;
	@Column(name = "biology") // 生物
	private String biology;
	@Column(name = "physical") // 体育
	private String physical;
	@Column(name = "psychology") // 心理
	private String psychology;
	/**
	 * examId ties the row to one exam, so the rows of a single exam can be selected by this
	 * column.
	 */
	@Column(name = "examId") // 考试ID
	private String examId;
	/**
	 * Total for the row, held as text like the subject scores.
	 */
	@Column(name = "tvCores") // 总分
	private String tvCores;

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getTyjs() {
		return tyjs;
	}

	public void setTyjs(String tyjs) {
		this.tyjs = tyjs;
	}

	public String getPhysical() {
		return physical;
	}

	public void setPhysical(String physical) {
		this.physical = physical;
	}

	public String getPhysics() {
		return physics;
	}

	public void setPhysics(String physics) {
		this.physics = physics;
	}

	public String getPolitical() {
		return political;
	}

	public void setPolitical(String political) {
		this.political = political;
	}

	public String getArt() {
		return art;
	}

	public void setArt(String art) {
		this.art = art;
	}

	public String getXxjs() {
		return xxjs;
	}

	public void setXxjs(String xxjs) {
		this.xxjs = xxjs;
	}

	public String getChinese() {
		return chinese;
	}

	public void setChinese(String chinese) {
		this.chinese = chinese;
	}

	public String getMath() {
		return math;
	}

	public void setMath(String math) {
		this.math = math;
	}

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public String getGeography() {
		return geography;
	}

	public void setGeography(String geography) {
		this.geography = geography;
	}

	public String getChemistry() {
		return chemistry;
	}

	public void setChemistry(String chemistry) {
		this.chemistry = chemistry;
	}

	public String getPsychology() {
		return psychology;
	}

	public void setPsychology(String psychology) {
		this.psychology = psychology;
	}

	public String getBiology() {
		return biology;
	}

	public void setBiology(String biology) {
		this.biology = biology;
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getTvCores() {
		return tvCores;
	}

	public void setTvCores(String tvCores) {
		this.tvCores = tvCores;
	}

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

}
