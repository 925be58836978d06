/*
 * Its only own field, volumnProduct, is filled by Gson from the JSON key of the same name, because
 * no SerializedName renames it. The getter returns the list as stored.
 */
package com.tellazo.personal.entity.json.prodcut;

import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.product.ProductVolumn;

import java.util.List;

public class ResGetProductVolumn extends BasicResponse{
	/**
	 * 商品份数信息
	 */
	private List<ProductVolumn> volumnProduct; 

	public List<ProductVolumn> getVolumnProduct() {
		return volumnProduct;
	}

	public void setVolumnProduct(List<ProductVolumn> volumnProduct) {
		this.volumnProduct = volumnProduct;
	}
	
	
	
}
