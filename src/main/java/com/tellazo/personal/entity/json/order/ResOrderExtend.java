/*
 * Reads the extend reply: the new order's id, points and total, plus its item list, where each
 * JSONOrderItem holds product, price, quantity, mode and day fields. Every class is getters over
 * the received values. The lists come back as held, and nothing is recomputed from the parts.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of orderExtend: the new order that renews it for another period, with its id, price, points and items.
 * shipModule reads "name-modeId".
 */
public class ResOrderExtend extends BasicResponse {
	private String orderId;
	/**
	 * An int, so it is 0 when the reply leaves it out. totalPrice stays null in that case.
	 */
	private int point;
	private BigDecimal totalPrice;
	private List<JSONOrderItem> items;

	public String getOrderId() { return orderId; }
	public int getPoint() { return point; }
	public BigDecimal getTotalPrice() { return totalPrice; }
	public List<JSONOrderItem> getItems() { return items; }

	public static class JSONOrderItem {
		private String productId;
		private String productName;
		private String productType;
		private String picURI;
		private String volume;
		/**
		 * Three prices arrive per item, and this class never derives one from another.
		 */
		private BigDecimal productPrice;
		private BigDecimal configPrice;
		private BigDecimal itemTotalPrice;
		/**
		 * ints here, unlike the string quantities of the cart reply, and 0 if the reply leaves
		 * them out.
		 */
		private int quantity;
		private int unitpurchasequantity;
		private String shipModule;
		private String actualStarttime;
		private String actualEndtime;
		/**
		 * Each day list may be null, and nothing here merges or sorts them.
		 */
		private List<String> pausedays;
		private List<String> disabledays;
		private List<String> delaydays;

		public String getProductId() { return productId; }
		public String getProductName() { return productName; }
		public String getProductType() { return productType; }
		public String getPicURI() { return picURI; }
		public String getVolume() { return volume; }
		public BigDecimal getProductPrice() { return productPrice; }
		public BigDecimal getConfigPrice() { return configPrice; }
		public BigDecimal getItemTotalPrice() { return itemTotalPrice; }
		public int getQuantity() { return quantity; }
		public int getUnitpurchasequantity() { return unitpurchasequantity; }
		public String getShipModule() { return shipModule; }
		public String getActualStarttime() { return actualStarttime; }
		public String getActualEndtime() { return actualEndtime; }
		public List<String> getPausedays() { return pausedays; }
		public List<String> getDisabledays() { return disabledays; }
		public List<String> getDelaydays() { return delaydays; }
	}
}
