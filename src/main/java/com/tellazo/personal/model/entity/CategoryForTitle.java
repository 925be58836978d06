/*
 * A category row that is either a heading or a normal entry, as flagged by isParentTiTle.
 */
package com.tellazo.personal.model.entity;

public class CategoryForTitle {
//     分类标题内容: 1.categoryId
//                  2.categoryName
//                  3.isParentTiTle 是否为标题

    public String categoryId;
    public String categoryName;
    public String categoryIcon;
    public boolean isParentTiTle = false;

    /**
     * Builds a non-heading entry, since isParentTiTle keeps its false default.
     */
    public CategoryForTitle(String categoryIcon, String categoryId, String categoryName) {
        this.categoryIcon = categoryIcon;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }


    /**
     * Uses the same argument order as the other constructor, icon first, but also sets the heading
     * flag.
     */
    public CategoryForTitle(String icon, String categoryId, String categoryName, boolean isParentTiTle) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryIcon = icon;
        this.isParentTiTle = isParentTiTle;
    }

}
