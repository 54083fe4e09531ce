/*
 * Holds one engineer's task totals as a row that xUtils maps to the table "Rowwws": each @Column
 * field becomes a column and rowId is the key column. The totals are kept as text, so code that
 * adds or sorts them must parse them first.
 */
package com.evvozo.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Rowwws")
public class EngineerTaskCount implements Serializable {
	private static final long serialVersionUID = -8559623835407599491L;
	/**
	 * rowId has no getter or setter here, so its value is set and read by the xUtils mapping
	 * through reflection.
	 */
	@Column(name = "rowId",isId = true)
	private int rowId;
	@Column(name = "engId")
	private String engId;
	@Column(name = "engName")
	private String engName;
	@Column(name = "repairSum")
	private String repairSum;
	@Column(name = "numSum")
	private String numSum;
	@Column(name = "oneSum")
	private String oneSum;
	@Column(name = "copSum")
	private String copSum;
	/**
	 * Unlike RepairTask.flag, this flag is an int and defaults to 0 when unset.
	 */
	@Column(name = "flag")
	private int flag;
	public String getEngId() {
		return engId;
	}
	public void setEngId(String engId) {
		this.engId = engId;
	}
	public String getEngName() {
		return engName;
	}
	public void setEngName(String engName) {
		this.engName = engName;
	}
	public String getRepairSum() {
		return repairSum;
	}
	public void setRepairSum(String repairSum) {
		this.repairSum = repairSum;
	}
	public String getNumSum() {
		return numSum;
	}
	public void setNumSum(String numSum) {
		this.numSum = numSum;
	}
	public String getOneSum() {
		return oneSum;
	}
	public void setOneSum(String oneSum) {
		this.oneSum = oneSum;
	}
	public String getCopSum() {
		return copSum;
	}
	public void setCopSum(String copSum) {
		this.copSum = copSum;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
