/*
 * Order change request with package-private fields and no constructor or accessors; the product
 * list is sent under the key product.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReqOrderChange extends BasicRequest {
	String orderId;
	String addressId;
	String partyId;
	@SerializedName("product")
	List<JSONNewProduct> products;
	long lastUpdatedStamp;
}
