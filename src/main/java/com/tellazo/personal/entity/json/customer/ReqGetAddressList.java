/*
 * Request carrying one customer login id; the constructor stores it through the setter, and it can
 * be read or replaced afterwards.
 */
package com.tellazo.personal.entity.json.customer;

import com.tellazo.personal.entity.json.BasicRequest;

public class ReqGetAddressList extends BasicRequest {
	private String custLoginId;

	public ReqGetAddressList(String custLoginId) {
		setCustLoginId(custLoginId);
	}

	public String getCustLoginId() {
		return custLoginId;
	}

	public void setCustLoginId(String custLoginId) {
		this.custLoginId = custLoginId;
	}
}
