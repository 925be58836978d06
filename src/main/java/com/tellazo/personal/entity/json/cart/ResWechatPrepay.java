/*
 * Carries the values returned by the prepay call. A caller reads them one by one through the
 * getters and passes them on unchanged to build the WeChat pay request.
 */
package com.tellazo.personal.entity.json.cart;

import com.tellazo.personal.entity.json.BasicResponse;

/**
 * A WeChat prepayment of an order (wechatPrepay): what the WeChat pay request is signed with.
 */
public class ResWechatPrepay extends BasicResponse {

	private String partnerid;
	private String prepayId;
	private String nonceStr;
	private String timeStamp;
	/**
	 * Named packageValue because package is a reserved word in Java and cannot be a field name.
	 */
	private String packageValue;
	private String sign;

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}
}
