/*
 * Groups one category's id, name, icon and type with its subcategory and product lists as public
 * mutable fields.
 */
package com.tellazo.personal.model.entity.retailHome;

import java.util.ArrayList;

public class HomeProduct {
    public String categoryId;
    public String categoryName;
    public String categoryIcon;
    public String categoryType;
    public ArrayList<SubCategoryList> subCategoryList;
    public ArrayList<ProductList> productList;
}
