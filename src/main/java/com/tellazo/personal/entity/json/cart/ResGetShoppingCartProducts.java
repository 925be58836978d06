/*
 * Holds the cart reply: the totals and point count at the top and one JSONCartProduct per item in
 * products. Every value comes from the reply and is only read through getters. Nothing here
 * computes totals, so totalPrice is whatever was sent and is not checked against the items' unit
 * prices and quantities.
 */
package com.tellazo.personal.entity.json.cart;

import com.tellazo.personal.entity.json.BasicResponse;
import java.math.BigDecimal;
import java.util.List;

/**
 * The cart (getShoppingCartProducts): its items, the total, the adjustment and the points it earns.
 */
public class ResGetShoppingCartProducts extends BasicResponse {

	/**
	 * Stays null unless the reply sets it. BigDecimal keeps the amount exact.
	 */
	private BigDecimal totalPrice;
	private BigDecimal adjustmentTotal;
	private int point;
	private List<JSONCartProduct> products;

	public BigDecimal getTotalPrice() {
		return totalPrice;
	}

	public BigDecimal getAdjustmentTotal() {
		return adjustmentTotal;
	}

	public int getPoint() {
		return point;
	}

	public List<JSONCartProduct> getProducts() {
		return products;
	}

	/**
	 * One cart item: the product, its mode ("id-name"), dates, quantities and unit price.
	 */
	public static class JSONCartProduct {

		private String itemId;
		private String productId;
		private String productPromotionId;
		/**
		 * Both quantities stay strings here, unlike the int quantities of the order replies, so
		 * callers must parse them before doing arithmetic.
		 */
		private String quantity;
		private String unitpurchasequantity;
		private BigDecimal unitPrice;
		/**
		 * Plain strings, with no date format check or conversion in this class.
		 */
		private String startDate;
		private String endDate;
		private String shipModule;
		private String productName;
		private String picURI;
		private String volume;
		private String type;

		public String getItemId() {
			return itemId;
		}

		public String getProductId() {
			return productId;
		}

		public String getProductPromotionId() {
			return productPromotionId;
		}

		public String getQuantity() {
			return quantity;
		}

		public String getUnitpurchasequantity() {
			return unitpurchasequantity;
		}

		public BigDecimal getUnitPrice() {
			return unitPrice;
		}

		public String getStartDate() {
			return startDate;
		}

		public String getEndDate() {
			return endDate;
		}

		public String getShipModule() {
			return shipModule;
		}

		public String getProductName() {
			return productName;
		}

		public String getPicURI() {
			return picURI;
		}

		public String getVolume() {
			return volume;
		}

		public String getType() {
			return type;
		}
	}
}
