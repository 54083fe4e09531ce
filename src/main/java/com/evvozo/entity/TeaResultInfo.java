/*
 * Serializable pair of a COURSE string and a SCORE float, the leaf of the TeaClassInfo nesting.
 */
package com.evvozo.entity;

import java.io.Serializable;

public class TeaResultInfo implements Serializable {

	private static final long serialVersionUID = 3059955694329537196L;

	private String COURSE;

	/**
	 * Primitive float, so an unset score reads as 0.0.
	 */
	private float SCORE;

	public String getCOURSE() {
		return COURSE;
	}

	public void setCOURSE(String cOURSE) {
		COURSE = cOURSE;
	}

	public float getSCORE() {
		return SCORE;
	}

	public void setSCORE(float sCORE) {
		SCORE = sCORE;
	}

}
