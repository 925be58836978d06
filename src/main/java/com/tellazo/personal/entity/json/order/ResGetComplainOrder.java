/*
 * Reads the complaint-order reply as a list of JSONComplainOrder entries, each holding its own
 * JSONComplainProduct lines. All three classes are read-only holders. The lists come back as the
 * same ArrayList objects held inside, so any change a caller makes to them stays in this reply.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicResponse;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Reply of getComplainOrder: one page of the user's orders that a complaint can be made about, with
 * the latest complaint and its answer.
 */
public class ResGetComplainOrder extends BasicResponse {
	private ArrayList<JSONComplainOrder> items;

	public ArrayList<JSONComplainOrder> getItems() {
		return items;
	}

	public static class JSONComplainOrder {
		private String orderId;
		private String orderTime;
		private BigDecimal totalPrice;
		/**
		 * These stay null unless the reply sets them, so callers should check them before use.
		 */
		private String complainTime;
		private String complainAnswer;
		private ArrayList<JSONComplainProduct> productItems;

		public String getOrderId() { return orderId; }
		public String getOrderTime() { return orderTime; }
		public BigDecimal getTotalPrice() { return totalPrice; }
		public String getComplainTime() { return complainTime; }
		public String getComplainAnswer() { return complainAnswer; }
		public ArrayList<JSONComplainProduct> getProductItems() { return productItems; }
	}

	public static class JSONComplainProduct {
		private String productId;
		private String productName;
		private String type;
		private String picURI;
		private String volume;
		/**
		 * Price per product line, kept as BigDecimal so the amount stays exact.
		 */
		private BigDecimal price;

		public String getProductId() { return productId; }
		public String getProductName() { return productName; }
		public String getType() { return type; }
		public String getPicURI() { return picURI; }
		public String getVolume() { return volume; }
		public BigDecimal getPrice() { return price; }
	}
}
