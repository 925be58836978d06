/*
 * A plain holder filled through setters. Entries go into the list passed to
 * ReqOrderCreateBuilder.setPromoCodeList. itemIndex is a string, so an index such as 0 must be set
 * as the text "0".
 */
package com.tellazo.personal.entity.json.order;

/**
 * A voucher code for one order item, sent in ReqOrderCreate's promoCodeList.
 */
public class VoucherInfo {
	private String itemIndex;
	private String promoCode;

	public String getItemIndex() {
		return itemIndex;
	}

	public void setItemIndex(String itemIndex) {
		this.itemIndex = itemIndex;
	}

	public String getPromoCode() {
		return promoCode;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}
}
