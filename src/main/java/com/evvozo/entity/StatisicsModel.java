/*
 * Holds one page of repair statistics rows as a plain object with no table mapping, so unlike
 * Repair it is never cached. The paging values are strings, so any page arithmetic needs parsing
 * first: total "23" and pageSize "10" must become 23 and 10 before dividing.
 */
package com.evvozo.entity;

import java.util.List;

/**
 * Page of repair statistics (报修统计分页): page number, page size, total and the rows.
 */
public class StatisicsModel {
	private String pageNumber;
	private String pageSize;
	private String total;
	/**
	 * Stays null until setRows is called, so callers must check it for null before iterating.
	 */
	private List<EngineerTaskCount> rows;

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<EngineerTaskCount> getRows() {
		return rows;
	}

	public void setRows(List<EngineerTaskCount> rows) {
		this.rows = rows;
	}
}
