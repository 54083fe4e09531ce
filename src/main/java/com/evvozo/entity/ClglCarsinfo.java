/*
 * Carries one vehicle's registration and upkeep details as text fields with paired getters and
 * setters. It is Serializable, so a whole record can be written out and read back. Its toString
 * returns only the plate number, so anywhere the object is turned into a string shows just that
 * value.
 */
package com.evvozo.entity;

import java.io.Serializable;

public class ClglCarsinfo implements Serializable{
	/**
	 * Fixed version id that Java serialization checks on read; changing it makes objects
	 * serialized before the change fail to load.
	 */
	private static final long serialVersionUID = 381945323270750508L;
	private String id;
	private String carnum;//车牌号
	private String carrack;//车架号
	private String motornum;//发动机号
	private String color;//颜色
	private String trvalnum;//行驶证号
	/**
	 * Mileage values are kept as String, so any comparison or sum has to parse them first and cope
	 * with blank or non-numeric text.
	 */
	private String loginnum;//公里数
	private String hasmiles; //使用公里数
	private String cargettaxnum;//车船使用税交纳号
	private String fuel;//剩余燃油
	private String gettime;//登记日期
	/**
	 * checknumber and checktime are two separate fields under the same note, each with its own
	 * getter and setter.
	 */
	private String checknumber;//当前年检
	private String checktime;//当前年检
	private String insure;//保险期限
	private String insuretime;//保险期限
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCarnum() {
		return carnum;
	}
	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}
	public String getCarrack() {
		return carrack;
	}
	public void setCarrack(String carrack) {
		this.carrack = carrack;
	}
	public String getMotornum() {
		return motornum;
	}
	public void setMotornum(String motornum) {
		this.motornum = motornum;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getTrvalnum() {
		return trvalnum;
	}
	public void setTrvalnum(String trvalnum) {
		this.trvalnum = trvalnum;
	}
	public String getLoginnum() {
		return loginnum;
	}
	public void setLoginnum(String loginnum) {
		this.loginnum = loginnum;
	}
	public String getHasmiles() {
		return hasmiles;
	}
	public void setHasmiles(String hasmiles) {
		this.hasmiles = hasmiles;
	}
	public String getCargettaxnum() {
		return cargettaxnum;
	}
	public void setCargettaxnum(String cargettaxnum) {
		this.cargettaxnum = cargettaxnum;
	}
	public String getFuel() {
		return fuel;
	}
	public void setFuel(String fuel) {
		this.fuel = fuel;
	}
	public String getGettime() {
		return gettime;
	}
	public void setGettime(String gettime) {
		this.gettime = gettime;
	}
	public String getChecknumber() {
		return checknumber;
	}
	public void setChecknumber(String checknumber) {
		this.checknumber = checknumber;
	}
	public String getChecktime() {
		return checktime;
	}
	public void setChecktime(String checktime) {
		this.checktime = checktime;
	}
	public String getInsure() {
		return insure;
	}
	public void setInsure(String insure) {
		this.insure = insure;
	}
	public String getInsuretime() {
		return insuretime;
	}
	public void setInsuretime(String insuretime) {
		this.insuretime = insuretime;
	}
	/**
	 * Returns carnum as it is and no other field. When carnum is unset this returns null, and
	 * string concatenation then shows the text "null".
	 */
	@Override
	public String toString() {
		return carnum ;
	}

}
