package com.tellazo.personal.entity.json.order;

import java.util.List;

public class ReqOrderChange$Builder {
	private String orderId;
	private String addressId;
	private String partyId;
	private List<ReqOrderChange$JSONNewProduct> products;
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

	public ReqOrderChange$Builder setOrderId(String oi) {
		orderId = oi;
		return this;
	}

	public ReqOrderChange$Builder setAddressId(String addrId) {
		addressId = addrId;
		return this;
	}

	public ReqOrderChange$Builder setPartyId(String pi) {
		partyId = pi;
		return this;
	}

	public ReqOrderChange$Builder setProducts(List<ReqOrderChange$JSONNewProduct> products) {
		this.products = products;
		return this;
	}

	public ReqOrderChange$Builder setLastUpdatedStamp(long timestamp) {
		lastUpdatedStamp = timestamp;
		return this;
	}

}
