/*
 * Request carrying a single address string, which is set only through the constructor.
 */
package com.tellazo.personal.entity.json.customer;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

/**
 * 检查用户是否在服务范围内
 */
public class ReqCheckAddress extends BasicRequest {
	public ReqCheckAddress(String addr) {
		address = addr;
	}

	/**
	 * Serialized under the key "address1", not under the field's own name.
	 */
	@SerializedName("address1")
	private String address;
}
