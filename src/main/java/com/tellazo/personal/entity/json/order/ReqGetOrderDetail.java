package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicRequest;

/**
 * Serialized under the key orderId, which is taken from the field name.
 */
public class ReqGetOrderDetail extends BasicRequest {
	// all fields of Http post Request
	private String orderId;

	public ReqGetOrderDetail(String orderID) {
		orderId = orderID;
	}
}
