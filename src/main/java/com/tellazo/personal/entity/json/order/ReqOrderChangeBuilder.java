/*
 * Chained setters gather the order id, address, party, replacement products and last-updated
 * stamp, and build copies them into the fields of a new ReqOrderChange. Setters return this, so
 * they may be called in any order. String values that are not set arrive null. The stamp is passed
 * through unchanged.
 */
package com.tellazo.personal.entity.json.order;

import java.util.List;

public class ReqOrderChangeBuilder {
	private String orderId;
	private String addressId;
	private String partyId;
	private List<JSONNewProduct> products;
	private long lastUpdatedStamp;

	/**
	 * Copies the list reference, not its contents, so later edits to that list show in the built
	 * request. lastUpdatedStamp is 0 if never set.
	 */
	public ReqOrderChange build() {
		ReqOrderChange req = new ReqOrderChange();
		req.orderId = orderId;
		req.addressId = addressId;
		req.partyId = partyId;
		req.products = products;
		req.lastUpdatedStamp = lastUpdatedStamp;

		return req;
	}

	public ReqOrderChangeBuilder setOrderId(String oi) {
		orderId = oi;
		return this;
	}

	public ReqOrderChangeBuilder setAddressId(String addrId) {
		addressId = addrId;
		return this;
	}

	public ReqOrderChangeBuilder setPartyId(String pi) {
		partyId = pi;
		return this;
	}

	/**
	 * There is no null check: passing null leaves products null in the built request.
	 */
	public ReqOrderChangeBuilder setProducts(List<JSONNewProduct> products) {
		this.products = products;
		return this;
	}

	public ReqOrderChangeBuilder setLastUpdatedStamp(long timestamp) {
		lastUpdatedStamp = timestamp;
		return this;
	}

}
