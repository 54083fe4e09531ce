/*
 * Represents one announcement stored by xUtils in the OaNotice table and passed around by Java
 * serialization. Only rowId, id, title, neiRong, addUserName, addDate and stage are columns. The
 * viewer lists, file ids, read state, school and ordering fields exist only in memory and come
 * back as defaults after a table load. The comma-separated id and name strings stay single
 * strings, so splitting and matching them is left to callers.
 */
package com.evvozo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * @Description: 通知公告实体类
 * 
 */
@Table(name = "OaNotice")
public class OaNotice implements Serializable {

	private static final long serialVersionUID = 9186596935367353308L;
	/**
	 * Int table key, separate from the String id column that holds the notice's own key.
	 */
	@Column(isId = true, name = "rowId")
	private int rowId;
	@Column(name = "id")
	private String id;// 主键
	@Column(name = "title")
	private String title;// 标题
	@Column(name = "neiRong")
	private String neiRong;// 内容
	private String addUserId;// 发布人ID
	@Column(name = "addUserName")
	private String addUserName;// 发布人姓名
	private String seeUserNames;// 可查看人员姓名 多个以逗号分隔
	private String seeUserIds;// 可查看人员ID 多个以逗号分隔
	private String cloudFileInfoId;// 云文件ID 多个以逗号分隔
	private String batchNumber;
	private String typeCode;
	@Column(name = "addDate")
	private String addDate;// 添加时间
	private String lastHfDate;// 最后回复时间
	/**
	 * Initialized to an empty list, so getSeeStateList returns non-null on a freshly constructed
	 * instance; setSeeStateList can still replace it with null.
	 */
	private List<NoticeState> seeStateList = new ArrayList<NoticeState>();// 查看状态集合
	private String bumenid;// 发布人部门id
	private String classid;// 发布人班级id
	private String seeType;// 可见类型
	private String greadid;// 发布人年级id
	/**
	 * Boxed Integer, so an unknown read state is null, and unboxing it without a check throws
	 * NullPointerException.
	 */
	private Integer seeStatus;// 阅读状态
	
	@Column(name="stage")
	private String stage;//学校类型

	private String schoolId; 

	/**
	 * Held as text, so sorting on it compares character by character: "10" sorts before "9" unless
	 * it is parsed to a number first.
	 */
	private String orderNum;//排序
	
	public String getId() {
		return id;
	}

	/**
	 * The parameter is named Id with a capital letter; it still assigns the lower-case id field.
	 */
	public void setId(String Id) {
		this.id = Id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNeiRong() {
		return neiRong;
	}

	public void setNeiRong(String neiRong) {
		this.neiRong = neiRong;
	}

	public String getAddUserId() {
		return addUserId;
	}

	public void setAddUserId(String addUserId) {
		this.addUserId = addUserId;
	}

	public String getAddUserName() {
		return addUserName;
	}

	public void setAddUserName(String addUserName) {
		this.addUserName = addUserName;
	}

	public String getSeeUserNames() {
		return seeUserNames;
	}

	public void setSeeUserNames(String seeUserNames) {
		this.seeUserNames = seeUserNames;
	}

	public String getSeeUserIds() {
		return seeUserIds;
	}

	public void setSeeUserIds(String seeUserIds) {
		this.seeUserIds = seeUserIds;
	}

	public String getCloudFileInfoId() {
		return cloudFileInfoId;
	}

	public void setCloudFileInfoId(String cloudFileInfoId) {
		this.cloudFileInfoId = cloudFileInfoId;
	}

	public String getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(String batchNumber) {
		this.batchNumber = batchNumber;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	public String getLastHfDate() {
		return lastHfDate;
	}

	public void setLastHfDate(String lastHfDate) {
		this.lastHfDate = lastHfDate;
	}

	public List<NoticeState> getSeeStateList() {
		return seeStateList;
	}

	public void setSeeStateList(List<NoticeState> seeStateList) {
		this.seeStateList = seeStateList;
	}

	public String getBumenid() {
		return bumenid;
	}

	public void setBumenid(String bumenid) {
		this.bumenid = bumenid;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getSeeType() {
		return seeType;
	}

	public void setSeeType(String seeType) {
		this.seeType = seeType;
	}

	public String getGreadid() {
		return greadid;
	}

	public void setGreadid(String greadid) {
		this.greadid = greadid;
	}

	public Integer getSeeStatus() {
		return seeStatus;
	}

	public void setSeeStatus(Integer seeStatus) {
		this.seeStatus = seeStatus;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	
	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
 

}
