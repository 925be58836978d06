/*
 * Holds a sub-category's id, title and count; it has no children or checked flag of its own.
 */
package com.tellazo.personal.entity.category;

/**
 * A sub-category of a CategoryItem. productCount is shown as text.
 */
public class SubCategoryItem {
	private String categoryId;
	private String categoryTitle;
	/**
	 * A String rather than a number, so it is shown as given and any arithmetic needs parsing
	 * first.
	 */
	private String productCount;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryTitle() {
		return categoryTitle;
	}

	public void setCategoryTitle(String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}

	public String getProductCount() {
		return productCount;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}
}
