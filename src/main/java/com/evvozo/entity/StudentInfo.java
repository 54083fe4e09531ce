/*
 * Holds one student's record as a row of table StudentInfo through the xUtils ORM, on top of the
 * shared fields of UserInfoEntity. Each field annotated with @Column is a column that the ORM
 * reads and writes by reflection. The getters and setters only copy values in and out, with no
 * checks, conversion or defaults, so null and any string pass through unchanged. Several accessors
 * override UserInfoEntity, so code that holds the object by its parent type still reaches the
 * values kept here. The class object, the family, result and checkup lists, and the exam object
 * have no @Column, so callers fill and read them themselves.
 */
package com.evvozo.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 学生-基础信息[带使用ORM(xUtils)框架]
 */
@Table(name = "StudentInfo")
public class StudentInfo extends UserInfoEntity implements Serializable {
	/**
	 * Fixed stream version for Java serialization. A serialized copy can be read back only by a
	 * class with this same number, so changing it makes older serialized copies unreadable.
	 */
	private static final long serialVersionUID = 3943651622341124307L;

	// ORM(分页查询:里面必须要有主键字段)
	@Column(isId = true, name = "rowId")
	private int rowId;

	/**
	 * Returns the primary key that the ORM fills from the rowId column. It is 0, the int default,
	 * until something sets it.
	 */
	public int getRowId() {
		return rowId;
	}

	/**
	 * Writes the key directly. Updates and deletes by the ORM find the row by this id column, so
	 * changing the key on a loaded object points later writes at a different row.
	 */
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	// 上次修改标记
	@Column(name = "flag")
	private int flag;
	// 头像
	@Column(name = "icon")
	private String icon;
	// 曾用名
	@Column(name = "usedName")
	private String usedName;
	// 民族
	@Column(name = "nationality")
	private String nationality;
	// 血型
	@Column(name = "bloodType")
	private String bloodType;
	// 籍贯
	@Column(name = "birthplace")
	private String birthplace;
	// 国籍
	@Column(name = "emigrant")
	private String emigrant;
	/**
	 * 学生类型：0，普高;1,职高
	 */
	@Column(name = "stuType")
	private String stuType;
	// 录取方式:1-中考、2-单招、3-自考
	@Column(name = "enrolType")
	private String enrolType;
	// 户口类型
	@Column(name = "residenceType")
	private String residenceType;
	// 户籍街道
	@Column(name = "subPolice")
	private String subPolice;
	// 居住地址
	@Column(name = "address")
	private String address;
	// 邮编
	@Column(name = "zipCode")
	private String zipCode;
	// 入学年份
	@Column(name = "yearId")
	private String yearId;
	// 入学学期
	@Column(name = "termId")
	private String termId;
	// 入学班级
	@Column(name = "classId")
	private String classId;
	// 学生来源(初中学校id)
	@Column(name = "studentResource")
	private String studentResource;
	// 就读方式:走读、住宿
	@Column(name = "attendType")
	private String attendType;
	// 年级
	@Column(name = "gradeId")
	private String gradeId;
	// 学号
	@Column(name = "stunumber")
	private String stunumber;
	// 宿舍编号
	@Column(name = "dormId")
	private String dormId;
	// 班级编号
	@Column(name = "classNumber")
	private String classNumber;
	// 班级名称
	@Column(name = "className")
	private String className;
	/**
	 * The column name comes from the annotation, not from the field. Renaming the field keeps
	 * stored data mapped, but changing the name string points the field at a different column.
	 */
	@Column(name = "LORS")
	private String LORS;
	// 入团日期
	@Column(name = "inLeagueTime")
	private Date inLeagueTime;
	// 政治面貌
	@Column(name = "politicsStatus")
	private String politicsStatus;
	// 健康状况
	@Column(name = "healthStatus")
	private String healthStatus;
	// 备注
	@Column(name = "bz")
	private String bz;
	// 是否毕业(0，在校;1,毕业)
	@Column(name = "isGraduate")
	private int isGraduate;
	// 删除标记
	@Column(name = "deleteMark")
	private String deleteMark;
	// 创建时间
	@Column(name = "createDate")
	private String createDate;
	// 创建人ID
	@Column(name = "createUserId")
	private String createUserId;
	// 创建人名称
	@Column(name = "createUserName")
	private String createUserName;
	// 修改时间
	@Column(name = "modifyDate")
	private String modifyDate;
	// 修该人ID
	@Column(name = "modifyUserId")
	private String modifyUserId;
	// 修改人名称
	@Column(name = "modifyUserName")
	private String modifyUserName;
	//备注1
	@Column(name = "userRemark")
	private String userRemark;
	// 所属学校单位
	@Column(name = "company")
	private String company;
	// 锁定
	@Column(name = "locked")
	private String locked;
	/**
	 * Question and answer are separate text columns with independent setters, so setting one never
	 * changes the other. Nothing in this class trims, compares or transforms either value.
	 */
	@Column(name = "question")
	private String question;
	@Column(name = "answer")
	private String answer;
	/**
	 * 是否接受义务教育及我县从教育补贴
	 */
	@Column(name = "jybtybfxjh")
	private String jybtybfxjh;
	/**
	 * 是否有外出就读
	 */
	@Column(name = "isyyqnx")
	private String isyyqnx;
	/**
	 * 是否享受国家贫困
	 */
	@Column(name = "islqgyyp")
	private String islqgyyp;

	/**
	 * Stored whole as one string column. Any structure inside it is left to the code that writes
	 * and reads it, because the accessors keep the string as given.
	 */
	@Column(name = "historyClassInfo")
	private String historyClassInfo;
	// 正式生证号
	@Column(name = "zkzh")
	private String zkzh;

	/**
	 * Yes/no columns here are strings, not booleans, so callers must compare against whatever
	 * codes were stored. A null means the value was never set.
	 */
	public String getJybtybfxjh() {
		return jybtybfxjh;
	}

	public void setJybtybfxjh(String jybtybfxjh) {
		this.jybtybfxjh = jybtybfxjh;
	}

	public String getIsyyqnx() {
		return isyyqnx;
	}

	public void setIsyyqnx(String isyyqnx) {
		this.isyyqnx = isyyqnx;
	}

	public String getIslqgyyp() {
		return islqgyyp;
	}

	public void setIslqgyyp(String islqgyyp) {
		this.islqgyyp = islqgyyp;
	}

	/**
	 * A setter may be declared before its field in Java. The matching getTheme sits at the end of
	 * the class.
	 */
	public void setTheme(String theme) {
		this.theme = theme;
	}

	@Column(name = "theme")
	private String theme;
	
    public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * Setting the mark changes only this object. Nothing in this class filters out marked rows, so
	 * any query must test the mark itself.
	 */
	public String getDeleteMark() {
		return deleteMark;
	}

	public void setDeleteMark(String deleteMark) {
		this.deleteMark = deleteMark;
	}

	/**
	 * Creation and modification times are held as strings, so their format is whatever the writer
	 * used, and nothing here parses them. Only inLeagueTime is typed as a Date.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getModifyUserId() {
		return modifyUserId;
	}

	public void setModifyUserId(String modifyUserId) {
		this.modifyUserId = modifyUserId;
	}

	public String getModifyUserName() {
		return modifyUserName;
	}

	public void setModifyUserName(String modifyUserName) {
		this.modifyUserName = modifyUserName;
	}

	public String getUserRemark() {
		return userRemark;
	}

	public void setUserRemark(String userRemark) {
		this.userRemark = userRemark;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Lock state is a free string, with no fixed set of values enforced by the setter.
	 */
	public String getLocked() {
		return locked;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUsedName() {
		return usedName;
	}

	public void setUsedName(String usedName) {
		this.usedName = usedName;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getBloodType() {
		return bloodType;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}

	public String getEmigrant() {
		return emigrant;
	}

	public void setEmigrant(String emigrant) {
		this.emigrant = emigrant;
	}

	/**
	 * The codes are strings, so "0" and the int 0 are not equal. A null or any other value matches
	 * neither documented type.
	 */
	public String getStuType() {
		return stuType;
	}

	public void setStuType(String stuType) {
		this.stuType = stuType;
	}

	/**
	 * The admission-method codes are stored as strings such as "1" or "2". The setter accepts any
	 * other value too.
	 */
	public String getEnrolType() {
		return enrolType;
	}

	public void setEnrolType(String enrolType) {
		this.enrolType = enrolType;
	}

	public String getResidenceType() {
		return residenceType;
	}

	public void setResidenceType(String residenceType) {
		this.residenceType = residenceType;
	}

	public String getSubPolice() {
		return subPolice;
	}

	public void setSubPolice(String subPolice) {
		this.subPolice = subPolice;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	/**
	 * Returns the stored Date object itself rather than a copy. A caller that calls setTime on the
	 * result changes this student's value.
	 */
	public Date getInLeagueTime() {
		return inLeagueTime;
	}

	/**
	 * Keeps the caller's Date instance. Later changes the caller makes to that instance show up
	 * here.
	 */
	public void setInLeagueTime(Date inLeagueTime) {
		this.inLeagueTime = inLeagueTime;
	}

	public String getPoliticsStatus() {
		return politicsStatus;
	}

	public void setPoliticsStatus(String politicsStatus) {
		this.politicsStatus = politicsStatus;
	}

	public String getHealthStatus() {
		return healthStatus;
	}

	public void setHealthStatus(String healthStatus) {
		this.healthStatus = healthStatus;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	/**
	 * Unlike most flags in this class, this is an int, so it defaults to 0, which the field note
	 * reads as still in school. An object never given a value therefore counts as not graduated.
	 */
	public int getIsGraduate() {
		return isGraduate;
	}

	public void setIsGraduate(int isGraduate) {
		this.isGraduate = isGraduate;
	}

	/**
	 * Overrides the UserInfoEntity accessor, so a call through a parent-typed reference returns
	 * the yearId field declared in this class.
	 */
	@Override
	public String getYearId() {
		return yearId;
	}

	@Override
	public void setYearId(String yearId) {
		this.yearId = yearId;
	}

	public String getTermId() {
		return termId;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getStudentResource() {
		return studentResource;
	}

	public void setStudentResource(String studentResource) {
		this.studentResource = studentResource;
	}

	public String getAttendType() {
		return attendType;
	}

	public void setAttendType(String attendType) {
		this.attendType = attendType;
	}

	/**
	 * Overrides the parent accessor in the same way as yearId, so parent-typed callers read this
	 * class's gradeId.
	 */
	@Override
	public String getGradeId() {
		return gradeId;
	}

	@Override
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getStunumber() {
		return stunumber;
	}

	public void setStunumber(String stunumber) {
		this.stunumber = stunumber;
	}

	public String getDormId() {
		return dormId;
	}

	public void setDormId(String dormId) {
		this.dormId = dormId;
	}

	/**
	 * Reads only the classNumber field. The separate CLASSNUMBER field has its own accessors
	 * further down, and setting one never updates the other.
	 */
	public String getClassNumber() {
		return classNumber;
	}

	public void setClassNumber(String classNumber) {
		this.classNumber = classNumber;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	private StuClass stuClass;// 班级信息
	/**
	 * Serializing the student also writes this list and its elements. Each element type must
	 * therefore be Serializable, or ObjectOutputStream throws NotSerializableException.
	 */
	private List<CommonFamilyInfo> parents;// 家庭成员
	/**
	 * The setter stores whatever it is given, so this list may be null, empty or filled. Readers
	 * must handle all three.
	 */
	private List<StuEntryResult> stuEntryResult;// 入学成绩
	private List<CommonExamineInfo> examineInfo;// 体检信息
	private ExamInfo examInfo;// 准考证号
	/**
	 * The photo column is declared here because the photo accessors below override UserInfoEntity
	 * and keep the value in this field.
	 */
	@Column(name = "photo")
	private String photo;

	public StuClass getStuClass() {
		return stuClass;
	}

	public void setStuClass(StuClass stuClass) {
		this.stuClass = stuClass;
	}

	@Override
	public String getPhoto() {
		return photo;
	}

	@Override
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getHistoryClassInfo() {
		return historyClassInfo;
	}

	public void setHistoryClassInfo(String historyClassInfo) {
		this.historyClassInfo = historyClassInfo;
	}
	
	/**
	 * Returns the stored list itself, not a copy. Adding or removing entries through the result
	 * changes this student's family list.
	 */
	public List<CommonFamilyInfo> getParents() {
		return parents;
	}

	/**
	 * Stores the caller's list reference, so changes the caller makes to that list afterwards are
	 * seen here.
	 */
	public void setParents(List<CommonFamilyInfo> parents) {
		this.parents = parents;
	}

	public List<StuEntryResult> getStuEntryResult() {
		return stuEntryResult;
	}

	public void setStuEntryResult(List<StuEntryResult> stuEntryResult) {
		this.stuEntryResult = stuEntryResult;
	}

	public List<CommonExamineInfo> getExamineInfo() {
		return examineInfo;
	}

	public void setExamineInfo(List<CommonExamineInfo> examineInfo) {
		this.examineInfo = examineInfo;
	}

	public ExamInfo getExamInfo() {
		return examInfo;
	}

	public void setExamInfo(ExamInfo examInfo) {
		this.examInfo = examInfo;
	}
	
	/**
	 * Overrides the parent accessor, so parent-typed callers read and write the zkzh field kept in
	 * this class.
	 */
	@Override
	public String getZkzh() {
		return zkzh;
	}

	@Override
	public void setZkzh(String zkzh) {
		this.zkzh = zkzh;
	}

	// 现户籍行政区划代码[户籍所在地行政区划代码]
	@Column(name = "RESIDENCEADCODE")
	private String RESIDENCEADCODE;
	//出生地行政区划代码
	@Column(name = "BIRTHADCODE")
	private String BIRTHADCODE;
	//生源类别
	//（普通类别、退役复学、应届生、中职生升学、华侨/港澳台、其他类别）
	@Column(name = "STUDENTSOURCE")
	private String STUDENTSOURCE;
	//通信地址
	@Column(name = "MAILINGADDRESS")
	private String MAILINGADDRESS;
	//到校方式
	@Column(name = "TOSCHOOLSTYLE")
	private String TOSCHOOLSTYLE;
	//家离学校距离
	@Column(name = "SCHOOLDISTANCE")
	private String SCHOOLDISTANCE;
	//是否独生子女
	@Column(name = "ONECHILD")
	private String ONECHILD;
	//是否有学前教育
	@Column(name = "PRESCHOOLEDUCATION")
	private String PRESCHOOLEDUCATION;
	//是否留守学生
	@Column(name = "LEFTBEHIND")
	private String LEFTBEHIND;
	//是否享受精准扶贫
	@Column(name = "APPLICATIONSUPPORT")
	private String APPLICATIONSUPPORT;
	//减免学杂费
	@Column(name = "ENJOYPATCH")
	private String ENJOYPATCH;
	//是否孤儿
	@Column(name = "ORPHAN")
	private String ORPHAN;
	//烈士子女特殊照顾
	@Column(name = "MARTYRSPECIALCARE")
	private String MARTYRSPECIALCARE;
	//特长，多个特长用逗号分割（音乐、美术、舞蹈、朗诵、书法、体育、设计、其他）
	@Column(name = "SPECIALTY")
	private String SPECIALTY;
	//家庭住址
	@Column(name = "HOMEADDRESS")
	private String HOMEADDRESS;
	// 班级编号
	@Column(name = "CLASSNUMBER")
	private String CLASSNUMBER;
	//是否乘坐校车
	@Column(name = "SCHOOLBUS")
	private String SCHOOLBUS;
	//绩点
	@Column(name = "GPDEGREE")
	private String GPDEGREE;
	//父母是否为市直机关工作人员
	@Column(name = "CITYWORKERS")
	private String CITYWORKERS;
	@Column(name = "qwer")
	private String qwer;
	//现居住地址
	@Column(name = "CURRENTADDRESS")
	private String CURRENTADDRESS;

	/**
	 * Upper-case fields keep upper-case accessor names. Under JavaBeans naming, getRESIDENCEADCODE
	 * maps to the property RESIDENCEADCODE, because a name whose first two letters are capitals is
	 * not lowercased.
	 */
	public String getRESIDENCEADCODE() {
		return RESIDENCEADCODE;
	}

	/**
	 * The parameter starts lower-case, so it does not shadow the field, and the assignment needs
	 * no this prefix. Renaming the parameter to match the field exactly would assign the parameter
	 * to itself.
	 */
	public void setRESIDENCEADCODE(String rESIDENCEADCODE) {
		RESIDENCEADCODE = rESIDENCEADCODE;
	}

	public String getBIRTHADCODE() {
		return BIRTHADCODE;
	}

	public void setBIRTHADCODE(String bIRTHADCODE) {
		BIRTHADCODE = bIRTHADCODE;
	}

	public String getSTUDENTSOURCE() {
		return STUDENTSOURCE;
	}

	public void setSTUDENTSOURCE(String sTUDENTSOURCE) {
		STUDENTSOURCE = sTUDENTSOURCE;
	}

	public String getMAILINGADDRESS() {
		return MAILINGADDRESS;
	}

	public void setMAILINGADDRESS(String mAILINGADDRESS) {
		MAILINGADDRESS = mAILINGADDRESS;
	}

	public String getTOSCHOOLSTYLE() {
		return TOSCHOOLSTYLE;
	}

	public void setTOSCHOOLSTYLE(String tOSCHOOLSTYLE) {
		TOSCHOOLSTYLE = tOSCHOOLSTYLE;
	}

	public String getSCHOOLDISTANCE() {
		return SCHOOLDISTANCE;
	}

	public void setSCHOOLDISTANCE(String sCHOOLDISTANCE) {
		SCHOOLDISTANCE = sCHOOLDISTANCE;
	}

	public String getONECHILD() {
		return ONECHILD;
	}

	public void setONECHILD(String oNECHILD) {
		ONECHILD = oNECHILD;
	}

	public String getPRESCHOOLEDUCATION() {
		return PRESCHOOLEDUCATION;
	}

	public void setPRESCHOOLEDUCATION(String pRESCHOOLEDUCATION) {
		PRESCHOOLEDUCATION = pRESCHOOLEDUCATION;
	}

	public String getLEFTBEHIND() {
		return LEFTBEHIND;
	}

	public void setLEFTBEHIND(String lEFTBEHIND) {
		LEFTBEHIND = lEFTBEHIND;
	}

	public String getAPPLICATIONSUPPORT() {
		return APPLICATIONSUPPORT;
	}

	public void setAPPLICATIONSUPPORT(String aPPLICATIONSUPPORT) {
		APPLICATIONSUPPORT = aPPLICATIONSUPPORT;
	}

	public String getENJOYPATCH() {
		return ENJOYPATCH;
	}

	public void setENJOYPATCH(String eNJOYPATCH) {
		ENJOYPATCH = eNJOYPATCH;
	}

	public String getORPHAN() {
		return ORPHAN;
	}

	public void setORPHAN(String oRPHAN) {
		ORPHAN = oRPHAN;
	}

	public String getMARTYRSPECIALCARE() {
		return MARTYRSPECIALCARE;
	}

	public void setMARTYRSPECIALCARE(String mARTYRSPECIALCARE) {
		MARTYRSPECIALCARE = mARTYRSPECIALCARE;
	}

	/**
	 * Returns the specialties as one comma-joined string, and nothing here splits it. For example,
	 * splitting "音乐,美术" on "," gives two entries.
	 */
	public String getSPECIALTY() {
		return SPECIALTY;
	}

	public void setSPECIALTY(String sPECIALTY) {
		SPECIALTY = sPECIALTY;
	}

	public String getHOMEADDRESS() {
		return HOMEADDRESS;
	}

	public void setHOMEADDRESS(String hOMEADDRESS) {
		HOMEADDRESS = hOMEADDRESS;
	}

	/**
	 * Independent of getClassNumber: this reads the CLASSNUMBER field, mapped to column
	 * CLASSNUMBER.
	 */
	public String getCLASSNUMBER() {
		return CLASSNUMBER;
	}

	public void setCLASSNUMBER(String cLASSNUMBER) {
		CLASSNUMBER = cLASSNUMBER;
	}

	public String getSCHOOLBUS() {
		return SCHOOLBUS;
	}

	public void setSCHOOLBUS(String sCHOOLBUS) {
		SCHOOLBUS = sCHOOLBUS;
	}

	/**
	 * Held as a string, so numeric sorting needs parsing first. Compared as strings, "10" sorts
	 * before "9".
	 */
	public String getGPDEGREE() {
		return GPDEGREE;
	}

	public void setGPDEGREE(String gPDEGREE) {
		GPDEGREE = gPDEGREE;
	}

	public String getCITYWORKERS() {
		return CITYWORKERS;
	}

	public void setCITYWORKERS(String cITYWORKERS) {
		CITYWORKERS = cITYWORKERS;
	}

	public String getCURRENTADDRESS() {
		return CURRENTADDRESS;
	}

	public void setCURRENTADDRESS(String cURRENTADDRESS) {
		CURRENTADDRESS = cURRENTADDRESS;
	}

	/**
	 * An int column that defaults to 0 when never set. The class stores the value and gives no
	 * meaning to any particular number.
	 */
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getLORS() {
		return LORS;
	}

	/**
	 * The parameter name differs from LORS only by its first letter, so the plain assignment
	 * targets the field.
	 */
	public void setLORS(String lORS) {
		LORS = lORS;
	}

	/**
	 * Pairs with setTheme, declared above near the theme field. Both touch only that field.
	 */
	public String getTheme() {
		return theme;
	}
}
