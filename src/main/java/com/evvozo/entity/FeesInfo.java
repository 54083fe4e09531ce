/*
 * Carries five fee-related values as raw strings with plain accessors. Nothing here parses or
 * checks them. Any arithmetic must first convert them, and a null or non-numeric value passes
 * through unchanged.
 */
package com.evvozo.entity;

public class FeesInfo {
	private String ysje;//应收金额
	private String sjje;//缴费情况
	private String sfxmmc;//缴费状态
	private String qfje;//欠费金额
	private String jmje;//减免金额
	public String getYsje() {
		return ysje;
	}
	public void setYsje(String ysje) {
		this.ysje = ysje;
	}
	public String getSfxmmc() {
		return sfxmmc;
	}
	public void setSfxmmc(String sfxmmc) {
		this.sfxmmc = sfxmmc;
	}
	public String getSjje() {
		return sjje;
	}
	public void setSjje(String sjje) {
		this.sjje = sjje;
	}
	public String getQfje() {
		return qfje;
	}
	public void setQfje(String qfje) {
		this.qfje = qfje;
	}
	public String getJmje() {
		return jmje;
	}
	public void setJmje(String jmje) {
		this.jmje = jmje;
	}
	
}
