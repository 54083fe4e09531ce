/*
 * Top of a serializable nesting: one named entry holds a list of TeaExamInfoList, each of which
 * holds TeaExamInfo entries, and each of those holds TeaResultInfo scores.
 */
package com.evvozo.entity;

import java.io.Serializable;
import java.util.List;

public class TeaClassInfo implements Serializable {

	private static final long serialVersionUID = 7967797409694048780L;

	private String NAME;

	private List<TeaExamInfoList> examList;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public List<TeaExamInfoList> getExamList() {
		return examList;
	}

	public void setExamList(List<TeaExamInfoList> examList) {
		this.examList = examList;
	}

}
