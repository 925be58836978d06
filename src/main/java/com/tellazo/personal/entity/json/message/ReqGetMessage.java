/*
 * Request for a list of messages, given as a start row, a maximum row count and a category string,
 * with plain getters and setters.
 */
package com.tellazo.personal.entity.json.message;

import com.tellazo.personal.entity.json.BasicRequest;

/**
 * 获取消息列表请求
 */
public class ReqGetMessage extends BasicRequest {
	/**
	 * Unset ints stay 0 and the category stays null; nothing here checks the ranges.
	 */
	private int startRow;
	private int maxRowCount;
	private String category;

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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
