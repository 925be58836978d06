/*
 * Gson fills items from the JSON key hotProduct. getProducts returns that same ArrayList, not a
 * copy, so changes made by callers alter this response.
 */
package com.tellazo.personal.entity.json.prodcut;

import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 热卖商品项
 */
public class ResGetHotProductList extends BasicResponse{
	@SerializedName("hotProduct")
	private ArrayList<OrderProductItem> items;

	public ArrayList<OrderProductItem> getProducts() {
		return items;
	}
	
	
}
