/*
 * Order creation request whose paymentWay is meant to take one of the two constants. Its
 * constructor and fields are package-private, so only same-package code fills it.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicRequest;

import java.util.ArrayList;

public class ReqOrderCreate extends BasicRequest {
	public final static String PAYMENT_WAY_OFFLINE = "EXT_COD";
	public final static String PAYMENT_WAY_ONLINE = "EXT_ONLINE_PAY";

	int needbox;
	String shipAddressId;
	String blockId;
	String custSignPath;
	String custLoginId;
	String paymentWay;
	ArrayList<VoucherInfo> promoCodeList;

	ReqOrderCreate() {
	}
}
