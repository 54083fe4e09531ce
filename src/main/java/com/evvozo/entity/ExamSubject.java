package com.evvozo.entity;

import org.xutils.db.annotation.Table;

/**
 * Exam (考试科目/考试名称) as the exam screens cache it: the same record as ExamSubjectInformation
 * (id, name, releaseState...), stored in its own table.
 */
@Table(name = "ExamSubject")
public class ExamSubject extends ExamSubjectInformation {
	private static final long serialVersionUID = -592561692428965757L;
}
