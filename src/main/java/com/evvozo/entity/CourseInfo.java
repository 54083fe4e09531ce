/*
 * Holds one timetable slot as text: subject name and code, period, a morning-or-afternoon marker
 * and an end time. It is Serializable, and its toString lists all five fields, which makes a slot
 * readable in logs.
 */
package com.evvozo.entity;

import java.io.Serializable;

public class CourseInfo implements Serializable {
	private static final long serialVersionUID = -8210425064200326885L;
	private String COURSE; // 科目名称
	private String STIME; // 节次
	private String SXW; // 上午or下午
	private String COURSECODE;// 科目代码
	private String TIMEVLAUE;// 结束时间

	public String getCOURSE() {
		return COURSE;
	}

	public void setCOURSE(String cOURSE) {
		COURSE = cOURSE;
	}

	public String getSTIME() {
		return STIME;
	}

	public void setSTIME(String sTIME) {
		STIME = sTIME;
	}

	public String getSXW() {
		return SXW;
	}

	public void setSXW(String sXW) {
		SXW = sXW;
	}

	public String getCOURSECODE() {
		return COURSECODE;
	}

	public void setCOURSECODE(String cOURSECODE) {
		COURSECODE = cOURSECODE;
	}

	public String getTIMEVLAUE() {
		return TIMEVLAUE;
	}

	public void setTIMEVLAUE(String tIMEVLAUE) {
		TIMEVLAUE = tIMEVLAUE;
	}

	/**
	 * Prints every field and shows unset ones as null, e.g. CourseInfo [COURSE=null, STIME=null,
	 * ...] for a fresh object.
	 */
	@Override
	public String toString() {
		return "CourseInfo [COURSE=" + COURSE + ", STIME=" + STIME + ", SXW="
				+ SXW + ", COURSECODE=" + COURSECODE + ", TIMEVLAUE="
				+ TIMEVLAUE + "]";
	}

}
