package com.evvozo.model.stuevaluate.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Open teacher-evaluation plan (评教计划). teaApprType "1": three levels, otherwise A to D.
 * Saved again on every load, so the plan id is the key.
 */
@Table(name = "EntityEvaluatePlan")
public class EntityEvaluatePlan {
	@Column(name = "id", isId = true, autoGen = false)
	private String id;
	@Column(name = "teaApprType")
	private String teaApprType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTeaApprType() {
		return teaApprType;
	}

	public void setTeaApprType(String teaApprType) {
		this.teaApprType = teaApprType;
	}
}
