/*
 * Paging request for unpaid orders that holds a start row and a maximum row count.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicRequest;

public class ReqFindUnpaidOrderList extends BasicRequest {
	private int startRow;
	private int maxRowCount;

	/**
	 * Leaves both values at 0 until the setters run.
	 */
	public ReqFindUnpaidOrderList() {
	}

	/**
	 * Arguments map in order, so (20, 10) gives startRow 20 and maxRowCount 10.
	 */
	public ReqFindUnpaidOrderList(int row, int count) {
		startRow = row;
		maxRowCount = count;
	}

	// getter and setter
	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getMaxRowCount() {
		return maxRowCount;
	}

	public void setMaxRowCount(int maxRowCount) {
		this.maxRowCount = maxRowCount;
	}

}
