/*
 * Serializable bean carrying a NAME string, a STARTTIME string and a list of TeaExamInfo, and is
 * itself the element type of TeaClassInfo.getExamList.
 */
package com.evvozo.entity;

import java.io.Serializable;
import java.util.List;

public class TeaExamInfoList implements Serializable {

	private static final long serialVersionUID = 4781291050316732297L;

	private String NAME;

	/**
	 * Kept as text; nothing here parses or checks its format.
	 */
	private String STARTTIME;

	public String getSTARTTIME() {
		return STARTTIME;
	}

	public void setSTARTTIME(String sTARTTIME) {
		STARTTIME = sTARTTIME;
	}

	private List<TeaExamInfo> examInfo;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public List<TeaExamInfo> getExamInfo() {
		return examInfo;
	}

	public void setExamInfo(List<TeaExamInfo> examInfo) {
		this.examInfo = examInfo;
	}

}
