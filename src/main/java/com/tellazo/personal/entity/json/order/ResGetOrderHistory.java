/*
 * Reads the history reply as an order id and a list of JSONHistoryItem entries, each holding a
 * date, a detail and an operator as plain strings. The list is returned as held, with no sorting
 * done here.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicResponse;

import java.util.List;

/**
 * Reply of getOrderHistory: the operations done on one order, oldest first.
 */
public class ResGetOrderHistory extends BasicResponse {
	private String orderId;
	private List<JSONHistoryItem> items;

	public String getOrderId() { return orderId; }
	public List<JSONHistoryItem> getItems() { return items; }

	public static class JSONHistoryItem {
		private String date;
		private String detail;
		private String operator;

		public String getDate() { return date; }
		public String getDetail() { return detail; }
		public String getOperator() { return operator; }
	}
}
