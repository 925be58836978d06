/*
 * Request carrying one product identifier, sent under the JSON key productIdOrName instead of the
 * field name.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

public class ReqGetProductDetail extends BasicRequest {

	// 商品id可以用商品名或商品编号代替
	@SerializedName("productIdOrName")
	private String productId;

	public ReqGetProductDetail(String proId) {
		productId = proId;
	}

}
