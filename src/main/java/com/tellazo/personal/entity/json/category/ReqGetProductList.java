/*
 * Carries the paging and filter parameters of a product list query: a start row and a row limit,
 * an optional keyword and category id, three string filters and an integer sort code. Every field
 * is public and also has a getter and setter. The full constructor sets all eight fields in one
 * call. The empty constructor leaves the ints at 0 and the strings null.
 */
package com.tellazo.personal.entity.json.category;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

/**
 * 获取商品列表
 */
public class ReqGetProductList extends BasicRequest {
	/**
	 * The annotation names the same key as the field, so the serialized key is "startRow" with or
	 * without it.
	 */
	@SerializedName("startRow")
	public int startRow;
	public int maxRowCount;// 最大请求行数

	public String keyword;
	public String categoryId;// 种类ID

	public String typeFilter;
	public String packageFilter;
	public String volumFilter;
	/**
	 * A bare integer code; no meaning for its values is defined here, and any int is accepted.
	 */
	public int sortType;

	public ReqGetProductList() {
		super();
	}

	/**
	 * Arguments must be given in field order; the three filters are all Strings, so swapping two
	 * of them still compiles.
	 */
	public ReqGetProductList(int startRow, int maxRowCount, String keyword, String categoryId, String typeFilter, String packageFilter, String volumFilter,
			int sortType) {
		super();
		this.startRow = startRow;
		this.maxRowCount = maxRowCount;
		this.keyword = keyword;
		this.categoryId = categoryId;
		this.typeFilter = typeFilter;
		this.packageFilter = packageFilter;
		this.volumFilter = volumFilter;
		this.sortType = sortType;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getMaxRowCount() {
		return maxRowCount;
	}

	public void setMaxRowCount(int maxRowCount) {
		this.maxRowCount = maxRowCount;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getTypeFilter() {
		return typeFilter;
	}

	public void setTypeFilter(String typeFilter) {
		this.typeFilter = typeFilter;
	}

	public String getPackageFilter() {
		return packageFilter;
	}

	public void setPackageFilter(String packageFilter) {
		this.packageFilter = packageFilter;
	}

	public String getVolumFilter() {
		return volumFilter;
	}

	public void setVolumFilter(String volumFilter) {
		this.volumFilter = volumFilter;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
}
