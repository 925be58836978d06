/*
 * Adds a categoryName, kept apart from the inherited caption: setting one does not change the
 * other.
 */
package com.tellazo.personal.entity;

/**
 * One choice of the category filter lists (type, package, volume).
 */
public class CategoryRightSelectItem extends BasicSelectItem {

	private String categoryName;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
