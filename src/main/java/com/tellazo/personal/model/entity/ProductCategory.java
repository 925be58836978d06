/*
 * Product category node with id, name, type and icon, two product lists, and childCategoryList of
 * nested ProductCategory entries that form a tree of subcategories.
 */
package com.tellazo.personal.model.entity;

import com.tellazo.personal.model.entity.home.ProductList;

import java.util.ArrayList;

/**
 * 商品Model
 */
public class ProductCategory {
    /**
     * proList is an untyped list of Object, while productList holds ProductList entries.
     */
    public ArrayList<Object >  proList;
    public ArrayList<ProductList>  productList;
//	产品分类Id
    public String categoryId;
//	产品分类名称
    public String categoryName;
//	产品分类类型
    public String  categoryType;
//	产品分类图标
    public String categoryIcon;
    /**
     * 子产品分类
     */
    public ArrayList<ProductCategory> childCategoryList;

}
