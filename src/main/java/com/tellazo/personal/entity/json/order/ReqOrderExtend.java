/*
 * Request carrying one order id, fixed at construction and with no setter.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicRequest;

public class ReqOrderExtend extends BasicRequest {
	private String orderId;

	public ReqOrderExtend(String orderID) {
		orderId = orderID;
	}
}
