/*
 * Holds a product search result: a product list, plus the product count kept as a string.
 */
package com.tellazo.personal.model.entity;

import java.util.ArrayList;

public class SearchResult {

    public ArrayList<ProductInfo> productList;
    public String productSize;  //产品数量
}
