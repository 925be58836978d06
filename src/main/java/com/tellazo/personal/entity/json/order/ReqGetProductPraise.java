/*
 * Request carrying one product id under the key productId, which matches the field name, set only
 * by the constructor.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

public class ReqGetProductPraise extends BasicRequest {

	// all fields of Http post Request
	@SerializedName("productId")
	private String productId;

	public ReqGetProductPraise(String proId) {
		productId = proId;
	}

}
