package com.evvozo.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Goods line of a purchase (申购物品). Cached by MyApplyBuyDetail with id set to the purchase id.
 */
@Table(name = "ResInfo")
public class ResInfo {
	/**
	 * Local key, assigned by the database on insert; several cached lines share the purchase id
	 * held in id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "id")
	private String id;
	@Column(name = "goodName")
	private String goodName;
	@Column(name = "categoryName")
	private String categoryName;
	@Column(name = "unit")
	private String unit;
	@Column(name = "price")
	private String price;
	@Column(name = "number")
	private String number;
	@Column(name = "totalPrice")
	private String totalPrice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
