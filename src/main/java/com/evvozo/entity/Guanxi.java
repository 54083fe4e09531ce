package com.evvozo.entity;

/**
 * Contact of the address book (通讯录联系人).
 */
public class Guanxi {
	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
