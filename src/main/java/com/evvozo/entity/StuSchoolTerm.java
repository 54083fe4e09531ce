package com.evvozo.entity;

import java.io.Serializable;

/**
 * Term of a school year (学期), an element of StuSchoolYear.getTermList(); the app reads none of its
 * fields.
 */
public class StuSchoolTerm implements Serializable {
	private static final long serialVersionUID = -3200372687860424988L;
}
