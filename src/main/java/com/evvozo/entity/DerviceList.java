/*
 * Pairs two string values, dercice and num, behind plain getters and setters.
 */
package com.evvozo.entity;

public class DerviceList {
	private String dercice;
	private String num;
	
	public String getDercice() {
		return dercice;
	}
	public void setDercice(String dercice) {
		this.dercice = dercice;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
}
