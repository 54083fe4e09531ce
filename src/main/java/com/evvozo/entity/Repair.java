package com.evvozo.entity;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Page of repair tasks (报修任务分页): page number, page size, total and the rows.
 */
@Table(name = "Repair")
public class Repair {
	/**
	 * Local key, assigned by the database on insert; the rows carry no server id.
	 */
	@Column(name = "rowId", isId = true)
	private int rowId;
	@Column(name = "pageNumber")
	private String pageNumber;
	@Column(name = "pageSize")
	private String pageSize;
	@Column(name = "total")
	private String total;
	private List<RepairTask> rows;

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

	public List<RepairTask> getRows() {
		return rows;
	}

	public void setRows(List<RepairTask> rows) {
		this.rows = rows;
	}
}
