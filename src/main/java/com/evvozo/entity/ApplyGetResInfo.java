package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Goods line of a dispense plan (领用物品): warehouse, goods, category, number and unit.
 * Cached by MyApplyGetDetail with id set to the plan id, so every line of one plan shares that id.
 */
@Table(name = "ApplyGetResInfo")
public class ApplyGetResInfo {
	/**
	 * Local key, assigned by the database on insert; several cached lines share the plan id held
	 * in id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	@Column(name = "houseName")
	private String houseName;
	@Column(name = "goodName")
	private String goodName;
	@Column(name = "categoryName")
	private String categoryName;
	@Column(name = "number")
	private String number;
	@Column(name = "unit")
	private String unit;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
