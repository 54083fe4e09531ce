/*
 * Plain holder for one meeting room's id, name and address, nested in MeetingApp; it has no table
 * mapping, so it is not cached on its own.
 */
package com.evvozo.entity;

/**
 * Meeting room (会议室).
 */
public class MeetingRoom {
	private String id;
	private String name;
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
