/*
 * Carries one manager review of a student disciplinary record as an xUtils row in the MageMent
 * table. Every field except serialVersionUID is a column, so the whole review round-trips through
 * the database. Status codes such as disstutas and shtg are held as text. Comparisons must
 * therefore use the string forms of the codes listed beside them, with equals rather than ==.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MageMent")
public class MageMent implements Serializable {

	/**
	 * 管理人员审核
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Int primary key for the local table, distinct from id, which holds the main record's key as
	 * text.
	 */
	@Column(isId = true, name = "rowid")
	private int rowid;
	@Column(name = "id")
	private String id;// 主键（是主表id）
	@Column(name = "templateid")
	private String templateid;// 当前类id
	@Column(name = "distype")
	private String distype;// 处分类型（主表distype）
	@Column(name = "disstutas")
	private String disstutas;// 学生处分状态（主表disstatus(1:已处分，2：已申诉,3:已取消,）
	@Column(name = "filetime")
	private String filetime;// （主表filetime 处分时间）
	@Column(name = "prop4")
	private String prop4;
	@Column(name = "processid")
	private String processid;// 审核流程（主表processid）
	@Column(name = "personid")
	private String personid;// 学生id（主表studentid）
	@Column(name = "personname")
	private String personname;// 学生姓名
	@Column(name = "disexplain")
	private String disexplain;// 具体事实
	@Column(name = "shopinion")
	private String shopinion;// 管理人员意见（明细表shopinion）
	@Column(name = "shtg")
	private String shtg;// 是否通过（明细表shtg (1:同意处分 ,2:取消处分,5:不同意申诉,7:同意申诉)）
	@Column(name = "submittime")
	private String submittime;// 提交时间（明细表submittime 申诉时间）

	/**
	 * Static, so it returns the same constant whatever instance is at hand; it is not a bean
	 * property of a review.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Primitive int, so a new instance starts at 0 and the column can never hold null; placing the
	 * annotation after a method does not change the mapping.
	 */
	@Column(name = "flag")
	private int flag;// （是否提交）

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getShtg() {
		return shtg;
	}

	public void setShtg(String shtg) {
		this.shtg = shtg;
	}

	public String getShopinion() {
		return shopinion;
	}

	public void setShopinion(String shopinion) {
		this.shopinion = shopinion;
	}

	public String getFiletime() {
		return filetime;
	}

	public void setFiletime(String filetime) {
		this.filetime = filetime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPersonid() {
		return personid;
	}

	public void setPersonid(String personid) {
		this.personid = personid;
	}

	public String getProcessid() {
		return processid;
	}

	public void setProcessid(String processid) {
		this.processid = processid;
	}

	public String getDisexplain() {
		return disexplain;
	}

	public void setDisexplain(String disexplain) {
		this.disexplain = disexplain;
	}

	public String getDisstutas() {
		return disstutas;
	}

	public void setDisstutas(String disstutas) {
		this.disstutas = disstutas;
	}

	public String getTemplateid() {
		return templateid;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	public String getDistype() {
		return distype;
	}

	public void setDistype(String distype) {
		this.distype = distype;
	}

	public String getPersonname() {
		return personname;
	}

	public void setPersonname(String personname) {
		this.personname = personname;
	}

	public String getProp4() {
		return prop4;
	}

	public void setProp4(String prop4) {
		this.prop4 = prop4;
	}

}
