/*
 * Read-only holder for the change preview reply that mirrors ResShoppingCartAddPreview field for
 * field. quantity defaults to 0 and the rest to null when unset.
 */
package com.tellazo.personal.entity.json.cart;

import com.tellazo.personal.entity.json.BasicResponse;

import java.math.BigDecimal;

/**
 * What a cart item would be after the change: its quantity over the delivery days,
 * its total price and its dates.
 */
public class ResShoppingCartUpdatePreview extends BasicResponse {

	private int quantity;
	private BigDecimal totalPrice;
	private String startDay;
	private String endDay;

	public int getQuantity() {
		return quantity;
	}

	public BigDecimal getTotalPrice() {
		return totalPrice;
	}

	public String getStartDay() {
		return startDay;
	}

	public String getEndDay() {
		return endDay;
	}
}
