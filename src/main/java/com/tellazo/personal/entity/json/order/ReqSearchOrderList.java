/*
 * Paging search request for orders by receiver phone, which sends phoneNumber under the key
 * receiverPhone.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

public class ReqSearchOrderList extends BasicRequest {
	final public static int DEFAULT_MAX_COUNT = 10;

	public static int getDefaultMaxCount() {
		return DEFAULT_MAX_COUNT;
	}

	private String orderStatus = "ORDER_APPROVED";

	// all fields of Http post Request
	@SerializedName("startRow")
	int startRow;
	@SerializedName("receiverPhone")
	String phoneNumber;
	int maxRowCount;
	String orderId;

	/**
	 * Package-private; it leaves orderId and phoneNumber null.
	 */
	ReqSearchOrderList() {

	}

	/**
	 * Sets orderId to an empty string rather than null, and leaves orderStatus at ORDER_APPROVED
	 * until setOrderStatus runs.
	 */
	public ReqSearchOrderList(int row, int size, String phoneNum) {
		startRow = row;
		maxRowCount = size;
		phoneNumber = phoneNum;
		orderId = "";
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
}
