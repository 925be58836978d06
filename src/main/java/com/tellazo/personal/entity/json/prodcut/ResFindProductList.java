/*
 * Response for a product search. Gson fills items from the JSON "items" array and numberOfRows
 * from the key of the same name. getProducts hands back that stored list itself, so it can be null
 * when the array is absent.
 */
package com.tellazo.personal.entity.json.prodcut;

import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.product.Product;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResFindProductList extends BasicResponse {
	@SerializedName("items")
	private ArrayList<Product> items;

	private int numberOfRows;
	
	public List<Product> getProducts(){
		return items;
	}
	
	public int getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(int numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	
}
