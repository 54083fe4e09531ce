/*
 * Maps one growth record to the xUtils Grow table: title, time, node and data-table references, an
 * ordering string, and the function and column lists stored as delimited text. rowId_ is the table
 * key, and id is a separate string kept alongside it. The year, month and day getters do not read
 * their own fields. They cut their values out of ftime, so those results depend only on ftime's
 * text.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="Grow")
public class Grow implements Serializable{
    private static final long serialVersionUID = -494394297852746905L;
    /**
     * The key is stored in column id_ so it does not clash with the String id, which uses column
     * id. There is no accessor for it.
     */
    @Column(name="id_",isId=true)
	private int rowId_;

	@Column(name="funcions")
	private String funcions;// "2:微相册\",\"3:成长历程\",\"4:成长记录
							// ",\"5:专题活动\",\"6:计划总结\",\"10:成长相册
							// ",\"8:社会综合素质\",\"7:学生学习志",\"15:必修课成绩\",\"17:选修课
							// ",\"16:考试科目\",\"19:每日一图
							// ",\"18:成长轨迹\",\"20:相关文档")
	@Column(name="colu")
	private String colu; // "2:微相册,0", \"3:成长历程,0\", \"4:成长记录,0\",
						// \"5:专题活动,0\", \"6:计划总结,0\", \"10:成长相册,0\"
						// \"7:学生学习志,0\", \"15:必修课成绩,0\", \"17:选修课,0\",
						// \"16:考试科目,0\", \"19:每日一图,0\", \"18:成长轨迹,0\"

	@Column(name="ftitle")
	private String ftitle; // 标题
	
	@Column(name="datatable")
	private String datatable;

	@Column(name="nodeid")
	private String nodeid;

	@Column(name="orderstr")
	private String orderstr;

	@Column(name="ftime")
	private String ftime;

	@Column(name="id")
	private String id;
	
	/**
	 * year, month and day are persisted columns. Their getters, however, return slices of ftime.
	 */
	@Column(name="year")
	private String year;

	@Column(name="day")
	private String day;

	@Column(name="month")
	private String month;

	public String getFuncions() {
		return funcions;
	}

	public void setFuncions(String funcions) {
		this.funcions = funcions;
	}

	public String getColu() {
		return colu;
	}

	public void setColu(String colu) {
		this.colu = colu;
	}

	public String getFtitle() {
		return ftitle;
	}

	public void setFtitle(String ftitle) {
		this.ftitle = ftitle;
	}

	public String getDatatable() {
		return datatable;
	}

	public void setDatatable(String datatable) {
		this.datatable = datatable;
	}

	public String getNodeid() {
		return nodeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public String getOrderstr() {
		return orderstr;
	}

	public void setOrderstr(String orderstr) {
		this.orderstr = orderstr;
	}

	public String getFtime() {
		return ftime;
	}

	public void setFtime(String ftime) {
		this.ftime = ftime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	// year, month and day are cut out of ftime
	public String getYear() {
		 // Takes characters 0 to 3, the "yyyy" part of a "yyyy-MM-dd" style ftime. A null ftime
		 // throws NullPointerException, and one shorter than 4 characters throws
		 // StringIndexOutOfBoundsException.
		 return ftime.substring(0,4);
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		 // Takes characters 5 and 6. In "yyyy-MM-dd", index 4 is the separator, so this yields
		 // "MM". It needs ftime to be at least 7 characters long.
		 return ftime.substring(5,7);
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		// Takes characters 8 and 9, the "dd" part. It needs at least 10 characters, so a
		// year-and-month-only ftime fails here.
		return ftime.substring(8,10);
	}

	public void setDay(String day) {
		this.day = day;
	}

	
	
	
}
