/*
 * Gathers paging, status, phone number and order id for a ReqSearchOrderList and copies them into
 * a new request on each build. The status goes through the request's setter and the rest go
 * straight into fields. Row values default to 0, and phoneNumber stays null unless set. Setters
 * return this and may be called in any order before build.
 */
package com.tellazo.personal.entity.json.order;

public class ReqSearchOrderListBuilder {
	/**
	 * Same default status as the request class, so both paths start from ORDER_APPROVED.
	 */
	private String orderStatus = "ORDER_APPROVED";
	private int startRow;
	private String phoneNumber;
	private int maxRowCount;
	private String orderId;

	/**
	 * orderId stays null unless set, unlike the public constructor, which uses an empty string.
	 */
	public ReqSearchOrderList build() {
		ReqSearchOrderList req = new ReqSearchOrderList();
		req.startRow = startRow;
		req.maxRowCount = maxRowCount;
		req.orderId = orderId;
		req.setOrderStatus(orderStatus);
		req.phoneNumber = phoneNumber;
		return req;
	}

	public ReqSearchOrderListBuilder setStartRow(int i) {
		startRow = i;
		return this;
	}

	public ReqSearchOrderListBuilder setMaxRowCount(int i) {
		this.maxRowCount = i;
		return this;
	}

	public ReqSearchOrderListBuilder setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		return this;
	}

	public ReqSearchOrderListBuilder setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
		return this;
	}

	public ReqSearchOrderListBuilder setOrderId(String orderid) {
		orderId = orderid;
		return this;
	}
}
