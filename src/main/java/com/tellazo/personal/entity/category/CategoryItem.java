/*
 * Holds one level of the category tree: parentCategoryId links a category to its parent by id, and
 * subProductCategory holds the children one level down.
 */
package com.tellazo.personal.entity.category;

import java.util.List;

/**
 * A product category with its sub-categories (商品目录项).
 */
public class CategoryItem {
	private String categoryId;
	private String categoryTitle;
	private String parentCategoryId;
	/**
	 * Starts unchecked; only setCategoryChecked changes it.
	 */
	private boolean categoryChecked = false;
	/**
	 * Null until set, so callers reading the children must allow for a missing list as well as an
	 * empty one.
	 */
	private List<SubCategoryItem> subProductCategory;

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

	public String getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public boolean isCategoryChecked() {
		return categoryChecked;
	}

	public void setCategoryChecked(boolean categoryChecked) {
		this.categoryChecked = categoryChecked;
	}

	public List<SubCategoryItem> getSubProductCategory() {
		return subProductCategory;
	}

	public void setSubProductCategory(List<SubCategoryItem> subProductCategory) {
		this.subProductCategory = subProductCategory;
	}
}
