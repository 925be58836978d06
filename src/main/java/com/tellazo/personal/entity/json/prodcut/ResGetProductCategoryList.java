/*
 * Gson fills items from the JSON "items" array of CategoryItem objects. getCategorys returns that
 * list directly, and there is no setter.
 */
package com.tellazo.personal.entity.json.prodcut;

import com.tellazo.personal.entity.category.CategoryItem;
import com.tellazo.personal.entity.json.BasicResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 商品目录项
 */
public class ResGetProductCategoryList extends BasicResponse{
	@SerializedName("items")
	private ArrayList<CategoryItem> items;

	public ArrayList<CategoryItem> getCategorys() {
		return items;
	}
	
}
