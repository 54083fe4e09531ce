/*
 * Pairs an image id and a text id as plain ints; the only constructor takes both, so there is no
 * no-argument construction.
 */
package com.evvozo.entity;

public class MenuEntity {
	private int imgResid;
	private int textResId;
	public int getImgResid() {
		return imgResid;
	}
	public void setImgResid(int imgResid) {
		this.imgResid = imgResid;
	}
	public int getTextResId() {
		return textResId;
	}
	public void setTextResId(int textResId) {
		this.textResId = textResId;
	}
	public MenuEntity(int imgResid, int textResId) {
		super();
		this.imgResid = imgResid;
		this.textResId = textResId;
	}

}
