/*
 * Gathers the order-creation values through chained setters and writes them into ReqOrderCreate on
 * build, converting the box flag from boolean to int on the way. One voucher list is shared by the
 * builder, its getter and every request built. Filling it through getPromoCodeList after
 * setPromoCodeList therefore changes what both earlier and later builds send.
 */
package com.tellazo.personal.entity.json.order;

import java.util.ArrayList;

/**
 * Fills a fresh ReqOrderCreate on each build. Strings that are never set stay null in the request.
 */
public class ReqOrderCreateBuilder {
	/**
	 * false by default, so a request built without setNeedbox sends 0.
	 */
	private boolean needbox;
	private String shipAddressId;
	private String blockId;
	private String custSignPath;
	private String custLoginId;
	private String paymentWay;
	private ArrayList<VoucherInfo> promoCodeList;

	public ReqOrderCreate build() {
		ReqOrderCreate req = new ReqOrderCreate();
		req.blockId = blockId;
		req.custLoginId = custLoginId;
		req.custSignPath = custSignPath;
		req.shipAddressId = shipAddressId;
		// The request field is an int, so true becomes 1 and false becomes 0.
		req.needbox = needbox ? 1 : 0;
		req.paymentWay = paymentWay;
		req.promoCodeList = promoCodeList;
		return req;
	}

	public ReqOrderCreateBuilder setNeedbox(boolean need) {
		needbox = need;
		return this;
	}

	/**
	 * Stores into custLoginId, although the setter name is shorter than the field.
	 */
	public ReqOrderCreateBuilder setLoginId(String cli) {
		custLoginId = cli;
		return this;
	}

	public ReqOrderCreateBuilder setAddressId(String addrId) {
		shipAddressId = addrId;
		return this;
	}

	public ReqOrderCreateBuilder setBlockId(String bid) {
		blockId = bid;
		return this;
	}

	public ReqOrderCreateBuilder setCustSignPath(String csp) {
		custSignPath = csp;
		return this;
	}

	public ReqOrderCreateBuilder setPaymentWay(String pw) {
		paymentWay = pw;
		return this;
	}

	/**
	 * Returns the builder's own list, not a copy. build passes that same list to the request.
	 */
	public ArrayList<VoucherInfo> getPromoCodeList() {
		return promoCodeList;
	}

	public ReqOrderCreateBuilder setPromoCodeList(ArrayList<VoucherInfo> promoCodeList) {
		this.promoCodeList = promoCodeList;
		return this;
	}
}
