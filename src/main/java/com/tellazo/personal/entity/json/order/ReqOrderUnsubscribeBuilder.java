/*
 * Chained setters gather an order id, a day, a sign path, an item sequence id and the last-updated
 * stamp, and build copies them field by field into ReqOrderUnsubscribe. Nothing is validated, so a
 * missing id or date reaches the request as null.
 */
package com.tellazo.personal.entity.json.order;

public class ReqOrderUnsubscribeBuilder {
	private String orderId;
	private String date;

	private String custSignPath;
	private String orderItemSeqId;

	private long lastUpdatedStamp;

	/**
	 * Each call makes a new request. Unset strings stay null and lastUpdatedStamp stays 0.
	 */
	public ReqOrderUnsubscribe build() {
		ReqOrderUnsubscribe req = new ReqOrderUnsubscribe();
		req.orderId = orderId;
		req.custSignPath = custSignPath;
		req.date = date;
		req.orderItemSeqId = orderItemSeqId;
		req.lastUpdatedStamp = lastUpdatedStamp;
		return req;
	}

	public ReqOrderUnsubscribeBuilder setOrderId(String oi) {
		orderId = oi;
		return this;
	}

	/**
	 * Kept as a plain string, with no date format checked or converted here.
	 */
	public ReqOrderUnsubscribeBuilder setDate(String dt) {
		date = dt;
		return this;
	}

	public ReqOrderUnsubscribeBuilder setCustSignPath(String csp) {
		custSignPath = csp;
		return this;
	}

	/**
	 * Stores into orderItemSeqId, which is the JSON key, despite the shorter setter name.
	 */
	public ReqOrderUnsubscribeBuilder setItemSeqId(String iq) {
		orderItemSeqId = iq;
		return this;
	}

	public ReqOrderUnsubscribeBuilder setLastUpdatedStamp(long timestamp) {
		lastUpdatedStamp = timestamp;
		return this;
	}
}
