/*
 * Carries one page of product items together with the total number of matching records and the
 * number returned in this response.
 */
package com.tellazo.personal.entity.json.category;

import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResGetProductList extends BasicResponse {
	/**
	 * Read from the JSON key "productList"; getProducts hands back this same list object, and it
	 * stays null if the key is absent.
	 */
	@SerializedName("productList")
	private ArrayList<OrderProductItem> items;
	/**
	 * numberOfRows counts every match, while productSize counts only this page, so it can be
	 * smaller.
	 */
	private int numberOfRows;// 查询记录总数
	private int productSize;// 返回的条数

	public List<OrderProductItem> getProducts() {
		return items;
	}

	/**
	 * 获取查询记录总数
	 */
	public int getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(int numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	/**
	 * 获取本次返回的条数
	 */
	public int getProductSize() {
		return productSize;
	}

	public void setProductSize(int productSize) {
		this.productSize = productSize;
	}
}
