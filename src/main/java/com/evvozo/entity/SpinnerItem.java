package com.evvozo.entity;

/**
 * Item of the result-type spinner (正常, 作弊, 缺考).
 */
public class SpinnerItem {
	private String itemName;

	public SpinnerItem(String itemName) {
		this.itemName = itemName;
	}

	public String getItemName() {
		return itemName;
	}
}
