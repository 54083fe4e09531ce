/*
 * Maps one received official document to the xUtils Gwgl_dis_incoming table. The columns record
 * who distributed it, its read state, secrecy and urgency with their codes, title, summary,
 * process and template ids, and attachment id. They also record the submitter, the review,
 * instruction and reminder results with their opinions, and the filing time and state. An int
 * rowId is the table key, separate from the document's String id. mPage, pageNumber and flag are
 * int columns that hold 0 unless set. Every accessor is a plain get or set with no checks.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 接收公文
 */
@Table(name="Gwgl_dis_incoming")
public class Gwgl_dis_incoming implements Serializable{
	private static final long serialVersionUID = 4049064979594641274L;
	
	//分配人
	@Column(name="dispersonid")
	private String dispersonid;
	/**
	 * dispersonname is stored next to dispersonid, but nothing here keeps the two consistent. Set
	 * them together.
	 */
	@Column(name="dispersonname")
	private String dispersonname;
	//阅读情况，已读|未读
	@Column(name="disfront")
	private String disfront;
	//秘密程度(密级)
	@Column(name="dense")
	private String dense;
	//标题
	@Column(name="title")
	private String title;
	//公文分类，译稿等
	@Column(name="distype")
	private String distype;
	/**
	 * typecode is its own column beside distype. Setting one does not change the other.
	 */
	@Column(name="typecode")
	private String typecode;
	//缓急程度
	@Column(name="level")
	private String level;
	/**
	 * levelcode sits beside level in the same way, with no link enforced between the label and the
	 * code.
	 */
	@Column(name="levelcode")
	private String levelcode;
	//摘要
	@Column(name="disabstract")
	private String disabstract;
	//流程id,检索用
	@Column(name="processid")
	private String processid;
	/**
	 * distemplateid is stored as given. No lookup of the template happens in this class.
	 */
	@Column(name="distemplateid")
	private String distemplateid;
	//附件,通过公文检索附件信息表
	@Column(name="fileid")
	private String fileid;
	//公文填报时间
	@Column(name="submittime")
	private String submittime;
	//公文填报人id
	@Column(name="personid")
	private String personid;
	//公文填报人
	@Column(name="personname")
	private String personname;
	//审核通过
	@Column(name="shtg")
	private String shtg;
	//审核意见
	@Column(name="shyj")
	private String shyj;
	//批示通过
	@Column(name="pstg")
	private String pstg;
	//批示意见
	@Column(name="psyj")
	private String psyj;
	
	//催办完成
	@Column(name="cbwc")
	private String cbwc;
	
	//催办意见
	@Column(name="cbyj")
	private String cbyj;
	
	//公文填报时间
	@Column(name="filetime")
	private String filetime;
	
	//公文填报状态
	@Column(name="filestates")
	private String filestates;
	
	/**
	 * rowId is the primary key (isId=true). As an int it is 0 until assigned, and it is
	 * independent of the String id below.
	 */
	@Column(isId=true,name="rowId")
	private int rowId;
	//电子公文id
	@Column(name="id")
	private String id;
	/**
	 * mPage, pageNumber and flag are primitive ints stored as columns. A record saved without
	 * setting them holds 0 in each and can never hold null.
	 */
	@Column(name="mPage")
	private int mPage;
	@Column(name="pageNumber")
	private int pageNumber;
	@Column(name="flag")
	private int flag;
	/**
	 * schoolId is kept on every row. Any filtering by school has to happen in the query, because
	 * this class applies none.
	 */
	@Column(name="schoolId")
	private String schoolId;
	
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getDispersonid() {
		return dispersonid;
	}
	public void setDispersonid(String dispersonid) {
		this.dispersonid = dispersonid;
	}
	public String getDispersonname() {
		return dispersonname;
	}
	public void setDispersonname(String dispersonname) {
		this.dispersonname = dispersonname;
	}
	
	public String getDisfront() {
		return disfront;
	}
	public void setDisfront(String disfront) {
		this.disfront = disfront;
	}
	public String getDense() {
		return dense;
	}
	public void setDense(String dense) {
		this.dense = dense;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDistype() {
		return distype;
	}
	public void setDistype(String distype) {
		this.distype = distype;
	}
	public String getTypecode() {
		return typecode;
	}
	public void setTypecode(String typecode) {
		this.typecode = typecode;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getLevelcode() {
		return levelcode;
	}
	public void setLevelcode(String levelcode) {
		this.levelcode = levelcode;
	}
	public String getDisabstract() {
		return disabstract;
	}
	public void setDisabstract(String disabstract) {
		this.disabstract = disabstract;
	}
	public String getProcessid() {
		return processid;
	}
	public void setProcessid(String processid) {
		this.processid = processid;
	}
	public String getDistemplateid() {
		return distemplateid;
	}
	public void setDistemplateid(String distemplateid) {
		this.distemplateid = distemplateid;
	}
	public String getFileid() {
		return fileid;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	public String getSubmittime() {
		return submittime;
	}
	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}
	public String getPersonid() {
		return personid;
	}
	public void setPersonid(String personid) {
		this.personid = personid;
	}
	public String getPersonname() {
		return personname;
	}
	public void setPersonname(String personname) {
		this.personname = personname;
	}
	public String getShtg() {
		return shtg;
	}
	public void setShtg(String shtg) {
		this.shtg = shtg;
	}
	public String getShyj() {
		return shyj;
	}
	public void setShyj(String shyj) {
		this.shyj = shyj;
	}
	public String getPstg() {
		return pstg;
	}
	public void setPstg(String pstg) {
		this.pstg = pstg;
	}
	public String getPsyj() {
		return psyj;
	}
	public void setPsyj(String psyj) {
		this.psyj = psyj;
	}
	public String getCbwc() {
		return cbwc;
	}
	public void setCbwc(String cbwc) {
		this.cbwc = cbwc;
	}
	public String getCbyj() {
		return cbyj;
	}
	public void setCbyj(String cbyj) {
		this.cbyj = cbyj;
	}
	public String getFiletime() {
		return filetime;
	}
	public void setFiletime(String filetime) {
		this.filetime = filetime;
	}
	public String getFilestates() {
		return filestates;
	}
	public void setFilestates(String filestates) {
		this.filestates = filestates;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Exposes the stored key. setRowId replaces the key value this object carries, which decides
	 * which row it refers to.
	 */
	public int getRowId() {
		return rowId;
	}
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
	public int getmPage() {
		return mPage;
	}
	public void setmPage(int mPage) {
		this.mPage = mPage;
	}
	public int getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	

}
