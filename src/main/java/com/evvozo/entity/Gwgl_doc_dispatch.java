/*
 * Maps one outgoing official document to the xUtils Gwgl_doc_dispatch table. Besides its number,
 * category, title, kind, filing time, attachment and submitter, it stores four approval steps.
 * Each step is a pair of columns, a result and an opinion: shtg/shopinion, fhtg/fhopinion,
 * hqtg/hqopinion and qftg/qfopinion. It also stores the overall status in disstutas, plus
 * registration, sealing, template, process, secrecy and urgency codes. Four prop columns hold
 * string flags for the list searches described in their comments. mPage, pageNumber and flag are
 * int columns that hold 0 unless set. The class only stores values: nothing here advances
 * disstutas or checks that a step's result and opinion agree.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="Gwgl_doc_dispatch")
public class Gwgl_doc_dispatch implements Serializable{
	private static final long serialVersionUID = 8530785300625643870L;

	/**
	 * rowId is the primary key. As an int it starts at 0, and it is separate from the String id
	 * column.
	 */
	@Column(name="rowId",isId=true)
	private int rowId;
	
	/**
	 * mPage and pageNumber are columns of the row itself. Whatever paging values are on the object
	 * are saved with it.
	 */
	@Column(name="mPage")
	private int mPage;
	
	@Column(name="pageNumber")
	private int pageNumber;
	
	/**
	 * flag is a primitive int, so an unset flag is stored as 0, never null.
	 */
	@Column(name="flag")
	private int flag;
	
	@Column(name="id")
	private String id;
	
	@Column(name="disnumber")
	private String disnumber;//文件字号
	
	@Column(name="distype")
	private String distype;//公文分类，译稿等
	
	@Column(name="typecode")
	private String typecode;//公文分类
	
	@Column(name="distitle")
	private String distitle;//公文标题
	
	@Column(name="disfronts")
	private String disfronts;//公文种类
	
	@Column(name="filetime")
	private String filetime;//填报时间
	
	/**
	 * disexplain is free text with no length or format check.
	 */
	@Column(name="disexplain")
	private String disexplain;
	
	@Column(name="filedid")
	private String filedid;//附件id,检索附件信息表
	
	@Column(name="personid")
	private String personid; // 填报人id
	
	@Column(name="personname")
	private String personname;//填报人姓名
	
	
	/*
	 * 公文状态:
	 * 草稿(暂存)，审核，批示，打印盖章，发送
	 */
	@Column(name="disstutas")
	private String disstutas;
	
	//科长审核结果，是否通过
	@Column(name="shtg")
	private String shtg;
	
	//科长审核内容
	@Column(name="shopinion")
	private String shopinion;
	
	//副校长审核结果
	@Column(name="fhtg")
	private String fhtg;
	
	/**
	 * fhopinion holds the text that goes with fhtg. The two are set independently, so code
	 * recording this step must set both.
	 */
	@Column(name="fhopinion")
	private String fhopinion;
	
	//校长审核结果
	@Column(name="hqtg")
	private String hqtg;
	
	/**
	 * hqopinion pairs with hqtg in the same way. A result can be stored without its opinion.
	 */
	@Column(name="hqopinion")
	private String hqopinion;
	
	//进入下一个审核人的 审核结果
	@Column(name="qftg")
	private String qftg;
	
	/**
	 * qfopinion pairs with qftg. It is set independently of the result.
	 */
	@Column(name="qfopinion")
	private String qfopinion;
	
	/*
	 *已登记: 登记状态
	 *未登记：未登记状态
	 */
	@Column(name="register")
	private String register;
	
	//发文盖章
	@Column(name="disredfile")
	private String disredfile;

	/**
	 * disseal is a plain string column beside disredfile. No relation between the two is enforced.
	 */
	@Column(name="disseal")
	private String disseal;
	
	//公文填报时间
	@Column(name="submittime")
	private String submittime;
	
	//模板id,通过该id找到具体的字段内容
	@Column(name="templateid")
	private String templateid;
	
	//流程id,检索修改用，找到
	@Column(name="processid")
	private String processid;
	
	//公文密级
	@Column(name="densecode")
	private String densecode;
	
	//公文紧急程度
	@Column(name="levelcode")
	private String levelcode;
	
	/**
	 * filestate is a separate column from disstutas. Both are strings, and nothing here keeps them
	 * in step.
	 */
	@Column(name="filestate")
	private String filestate;
	
	/**
	 * prop1 to prop4 are strings, so an unset flag is null rather than an empty or false value.
	 * Checks must handle null.
	 */
	@Column(name="prop1")
	private String prop1;//收文选择全部 标志
	
	@Column(name="prop2")
	private String prop2; // 待办检索 标志
	
	@Column(name="prop3")
	private String prop3; //已办检索 标识
	
	@Column(name="prop4")
	private String prop4; //我提交的检索 标识
	
	/**
	 * schoolId is stored on each row. This class applies no school filter of its own.
	 */
	@Column(name="schoolId")
	private String schoolId;
	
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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDisnumber() {
		return disnumber;
	}
	public void setDisnumber(String disnumber) {
		this.disnumber = disnumber;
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
	public String getDistitle() {
		return distitle;
	}
	public void setDistitle(String distitle) {
		this.distitle = distitle;
	}
	public String getDisfronts() {
		return disfronts;
	}
	public void setDisfronts(String disfronts) {
		this.disfronts = disfronts;
	}
	public String getFiletime() {
		return filetime;
	}
	public void setFiletime(String filetime) {
		this.filetime = filetime;
	}
	public String getDisexplain() {
		return disexplain;
	}
	public void setDisexplain(String disexplain) {
		this.disexplain = disexplain;
	}
	public String getFiledid() {
		return filedid;
	}
	public void setFiledid(String filedid) {
		this.filedid = filedid;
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
	/**
	 * Returns the raw status text. Comparisons must match the stored string exactly and allow for
	 * null.
	 */
	public String getDisstutas() {
		return disstutas;
	}
	public void setDisstutas(String disstutas) {
		this.disstutas = disstutas;
	}
	/**
	 * Returns the review result exactly as stored. The class does not map it to a boolean.
	 */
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
	public String getFhtg() {
		return fhtg;
	}
	public void setFhtg(String fhtg) {
		this.fhtg = fhtg;
	}
	public String getFhopinion() {
		return fhopinion;
	}
	public void setFhopinion(String fhopinion) {
		this.fhopinion = fhopinion;
	}
	public String getHqtg() {
		return hqtg;
	}
	public void setHqtg(String hqtg) {
		this.hqtg = hqtg;
	}
	public String getHqopinion() {
		return hqopinion;
	}
	public void setHqopinion(String hqopinion) {
		this.hqopinion = hqopinion;
	}
	public String getQftg() {
		return qftg;
	}
	public void setQftg(String qftg) {
		this.qftg = qftg;
	}
	public String getQfopinion() {
		return qfopinion;
	}
	public void setQfopinion(String qfopinion) {
		this.qfopinion = qfopinion;
	}
	public String getRegister() {
		return register;
	}
	public void setRegister(String register) {
		this.register = register;
	}
	public String getDisredfile() {
		return disredfile;
	}
	public void setDisredfile(String disredfile) {
		this.disredfile = disredfile;
	}
	public String getDisseal() {
		return disseal;
	}
	public void setDisseal(String disseal) {
		this.disseal = disseal;
	}
	public String getSubmittime() {
		return submittime;
	}
	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}
	public String getTemplateid() {
		return templateid;
	}
	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}
	public String getProcessid() {
		return processid;
	}
	public void setProcessid(String processid) {
		this.processid = processid;
	}
	public String getDensecode() {
		return densecode;
	}
	public void setDensecode(String densecode) {
		this.densecode = densecode;
	}
	public String getLevelcode() {
		return levelcode;
	}
	public void setLevelcode(String levelcode) {
		this.levelcode = levelcode;
	}
	
	/**
	 * Returns filestate as stored. It is not derived from disstutas or from any approval result.
	 */
	public String getFilestate() {
		return filestate;
	}
	public void setFilestate(String filestate) {
		this.filestate = filestate;
	}
	
	public String getProp1() {
		return prop1;
	}
	public void setProp1(String prop1) {
		this.prop1 = prop1;
	}
	public String getProp2() {
		return prop2;
	}
	public void setProp2(String prop2) {
		this.prop2 = prop2;
	}
	public String getProp3() {
		return prop3;
	}
	public void setProp3(String prop3) {
		this.prop3 = prop3;
	}
	public String getProp4() {
		return prop4;
	}
	public void setProp4(String prop4) {
		this.prop4 = prop4;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	
	
	
	
}
