/*
 * Collects what is needed to pause one order item on given days and copies it into a new
 * ReqOrderPause on build. Setters return this, so they chain in any order. The builder may build
 * more than once, and every result holds the same pausedays list.
 */
package com.tellazo.personal.entity.json.order;

import java.util.List;

public class ReqOrderPauseBuilder {
	private String orderId;
	private List<String> pausedays;
	private String custSignPath;
	private String itemSeqId;
	private long lastUpdatedStamp;

	/**
	 * The pausedays list is shared, not copied. If never set, lastUpdatedStamp is 0 and the other
	 * fields are null.
	 */
	public ReqOrderPause build() {
		ReqOrderPause req = new ReqOrderPause();
		req.orderId = orderId;
		req.custSignPath = custSignPath;
		req.itemSeqId = itemSeqId;
		req.pausedays = pausedays;
		req.lastUpdatedStamp = lastUpdatedStamp;
		return req;
	}

	public ReqOrderPauseBuilder setOrderId(String oi) {
		orderId = oi;
		return this;
	}

	/**
	 * Day strings are stored as given, with no format or duplicate check.
	 */
	public ReqOrderPauseBuilder setPausedays(List<String> days) {
		pausedays = days;
		return this;
	}

	public ReqOrderPauseBuilder setCustSignPath(String csp) {
		custSignPath = csp;
		return this;
	}

	public ReqOrderPauseBuilder setItemSeqId(String isi) {
		itemSeqId = isi;
		return this;
	}

	public ReqOrderPauseBuilder setLastUpdatedStamp(long timestamp) {
		lastUpdatedStamp = timestamp;
		return this;
	}

}
