/*
 * Paging request for orders filtered by a status string, which defaults to ORDER_APPROVED and is
 * replaced by the three-argument constructor.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

public class ReqFindOrderList extends BasicRequest {
	final public static int ALL_ORDER = 0;
	final public static int DEFAULT_MAX_COUNT = 10;

	public static int getDefaultMaxCount() {
		return DEFAULT_MAX_COUNT;
	}

	// all fields of Http post Request
	@SerializedName("startRow")
	int startRow;

	private String orderStatus = "ORDER_APPROVED";

	int maxRowCount;

	/**
	 * Package-private, so only same-package code can use it; it keeps the ORDER_APPROVED default
	 * and leaves both row values at 0.
	 */
	ReqFindOrderList() {

	}

	public ReqFindOrderList(int row, int size, String status) {
		startRow = row;
		maxRowCount = size;
		orderStatus = status;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
}
