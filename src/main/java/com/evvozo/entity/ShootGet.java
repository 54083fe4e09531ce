/*
 * Maps an apply person id, an apply time and a text id to the table "ShootGet", keyed by rowId;
 * with no accessors, the fields are reached by reflection.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 领取人
 *
 */
@Table(name = "ShootGet")
public class ShootGet implements Serializable {
	@Column(name = "rowId",isId = true)
	private int rowId;
	@Column(name = "applyPersonId")
	private String applyPersonId;
	@Column(name = "applyTime")
	private String applyTime;
	@Column(name  = "id")
	private String id;
}
