/*
 * Collects paging and status values and copies them into a new ReqFindOrderList on each build. The
 * status goes through the request's setter rather than straight into its field. Row values default
 * to 0 when not set. The builder can be reused, and later setter calls affect only later builds.
 */
package com.tellazo.personal.entity.json.order;

public class ReqFindOrderListBuilder {
	private int startRow;
	private int maxRowCount;
	/**
	 * Defaults to "0", the text of ALL_ORDER. The public constructor instead starts from
	 * ORDER_APPROVED until a status is passed.
	 */
	private String orderStatus = String.valueOf(ReqFindOrderList.ALL_ORDER);

	/**
	 * Each call makes a new request from the builder's current values.
	 */
	public ReqFindOrderList build() {
		ReqFindOrderList req = new ReqFindOrderList();
		req.startRow = startRow;
		req.maxRowCount = maxRowCount;
		req.setOrderStatus(orderStatus);
		return req;
	}

	public ReqFindOrderListBuilder setStartRow(int i) {
		startRow = i;
		return this;
	}

	public ReqFindOrderListBuilder setMaxRowCount(int i) {
		this.maxRowCount = i;
		return this;
	}

	public ReqFindOrderListBuilder setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
		return this;
	}
}
