/*
 * Pairs a name with a float total score in a plain mutable holder that has no persistence
 * annotations.
 */
package com.evvozo.entity;

public class ExamTotalSorce {
	private String name;
	private float totalSorce;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public float getTotalSorce() {
		return totalSorce;
	}
	public void setTotalSorce(float totalSorce) {
		this.totalSorce = totalSorce;
	}
	
	
}
