/*
 * Serializable bean with three upper-case-named strings and a list of TeaResultInfo items, used as
 * the element type of TeaExamInfoList.getExamInfo.
 */
package com.evvozo.entity;

import java.io.Serializable;
import java.util.List;

public class TeaExamInfo implements Serializable {

	/**
	 * Same number as the serialVersionUID of TeaExamInfoList; the value only has to stay fixed per
	 * class, so the match has no effect on either class.
	 */
	private static final long serialVersionUID = 4781291050316732297L;

	private String EXAMNAME;

	private String CLASSNAME;
	
	private String STUDENTNAME;

	public String getSTUDENTNAME() {
		return STUDENTNAME;
	}

	public void setSTUDENTNAME(String sTUDENTNAME) {
		STUDENTNAME = sTUDENTNAME;
	}

	private List<TeaResultInfo> resultInfo;

	public String getEXAMNAME() {
		return EXAMNAME;
	}

	public void setEXAMNAME(String eXAMNAME) {
		EXAMNAME = eXAMNAME;
	}

	public String getCLASSNAME() {
		return CLASSNAME;
	}

	public void setCLASSNAME(String cLASSNAME) {
		CLASSNAME = cLASSNAME;
	}

	public List<TeaResultInfo> getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(List<TeaResultInfo> resultInfo) {
		this.resultInfo = resultInfo;
	}

}
