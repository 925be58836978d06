/*
 * Adds a product name and a price to the inherited caption and selection flag.
 */
package com.tellazo.personal.entity;

import java.math.BigDecimal;

/**
 * A product offered for selection: its name and price.
 */
public class ProductSelectItem extends BasicSelectItem {

	private String productName;
	/**
	 * BigDecimal keeps the amount exact; it is null until set.
	 */
	private BigDecimal price;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}
}
