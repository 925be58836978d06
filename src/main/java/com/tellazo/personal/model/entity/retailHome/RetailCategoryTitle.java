/*
 * Immutable title row: the constructor sets all four values once and only getters follow. Since
 * equals and hashCode are not overridden, a map keyed by these rows matches only the same
 * instance, never an equal-looking copy.
 */
package com.tellazo.personal.model.entity.retailHome;

/**
 * A row of the retail home's category list. Each row is its own key in the home's category map, so
 * two rows with the same id (a parent and its only child) stay apart.
 */
public class RetailCategoryTitle {
    private String categoryIcon;
    private String categoryId;
    private String categoryName;
    /**
     * True for a top-level category, whose products are those of all its children.
     */
    private boolean isParent;

    /**
     * isParent is what tells a top-level row from a child row that carries the same id.
     */
    public RetailCategoryTitle(String categoryIcon, String categoryId, String categoryName, boolean isParent) {
        this.categoryIcon = categoryIcon;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.isParent = isParent;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isParent() {
        return isParent;
    }
}
