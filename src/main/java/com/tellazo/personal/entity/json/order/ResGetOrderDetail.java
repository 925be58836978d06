/*
 * Holds one order as read from the reply: the money amounts, status and receiver fields at the
 * top, then the payments in payInfo and the product lines in products. Every class only exposes
 * getters, so values are used exactly as sent. lastUpdatedStamp has the same name and type as the
 * stamp that the change, pause and unsubscribe builders take, and addressId and partyId match
 * fields that ReqOrderChangeBuilder also takes.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of getOrderDetail: the order's amounts, status, receiver and product lines. Field names are
 * the reply's keys.
 */
public class ResGetOrderDetail extends BasicResponse {
	private String orderId;
	/**
	 * The four amounts come straight from the reply. Nothing here checks how payedAmount and
	 * needToPayAmount relate to grandTotal or totalPrice.
	 */
	private BigDecimal totalPrice;
	private BigDecimal grandTotal;
	private BigDecimal payedAmount;
	private BigDecimal needToPayAmount;
	private String score;
	private String orderStatus;
	private String createTime;
	private String payMode;
	private String offlineNotSinglePOSPay;
	/**
	 * 0 if the reply leaves it out, since long fields default to 0.
	 */
	private long lastUpdatedStamp;
	private String receiverName;
	private String receiverAddr;
	private String receiverPhone;
	private String addressId;
	private String partyId;
	private String city;
	private String stateProvinceGeoId;
	private String countyGeoId;
	/**
	 * A boolean here, whereas ReqOrderCreateBuilder turns its boolean box choice into an int for
	 * the create request.
	 */
	private boolean needMilkBox;
	private List<JSONPayInfo> payInfo;
	private List<JSONOrderProduct> products;

	public String getOrderId() { return orderId; }
	public BigDecimal getTotalPrice() { return totalPrice; }
	public BigDecimal getGrandTotal() { return grandTotal; }
	public BigDecimal getPayedAmount() { return payedAmount; }
	public BigDecimal getNeedToPayAmount() { return needToPayAmount; }
	public String getScore() { return score; }
	public String getOrderStatus() { return orderStatus; }
	public String getCreateTime() { return createTime; }
	public String getPayMode() { return payMode; }
	public String getOfflineNotSinglePOSPay() { return offlineNotSinglePOSPay; }
	public long getLastUpdatedStamp() { return lastUpdatedStamp; }
	public String getReceiverName() { return receiverName; }
	public String getReceiverAddr() { return receiverAddr; }
	public String getReceiverPhone() { return receiverPhone; }
	public String getAddressId() { return addressId; }
	public String getPartyId() { return partyId; }
	public String getCity() { return city; }
	public String getStateProvinceGeoId() { return stateProvinceGeoId; }
	public String getCountyGeoId() { return countyGeoId; }
	public boolean isNeedMilkBox() { return needMilkBox; }
	public List<JSONPayInfo> getPayInfo() { return payInfo; }
	public List<JSONOrderProduct> getProducts() { return products; }

	/** One payment made on the order; payMoney is in fen. */
	public static class JSONPayInfo {
		private String payType;
		/**
		 * A string of fen, so 1234 means 12.34 yuan. Parse it before adding payments together.
		 */
		private String payMoney;

		public String getPayType() { return payType; }
		public String getPayMoney() { return payMoney; }
	}

	/** One product line of the order. deliveryMode reads "name-modeId". */
	public static class JSONOrderProduct {
		private String orderId;
		private String orderItemSeqId;
		private String orderItemTypeId;
		private String productId;
		private String productName;
		private String productType;
		private String picURI;
		private BigDecimal unitPrice;
		/**
		 * Comes from the reply and is not recomputed from unitPrice and quantity here.
		 */
		private BigDecimal itemTotalPrice;
		private int quantity;
		private int unitpurchasequantity;
		/**
		 * Splitting at the hyphen gives the two parts; for example, "Daily-3" gives the name
		 * "Daily" and the id "3".
		 */
		private String deliveryMode;
		private String actualStarttime;
		private String actualEndtime;
		/**
		 * Three separate day lists as sent. Each may be null, and nothing here merges or sorts
		 * them.
		 */
		private List<String> pausedays;
		private List<String> disabledays;
		private List<String> delaydays;
		/**
		 * Text, not a boolean, so callers compare its value themselves.
		 */
		private String editable;
		private String uneditableReason;

		public String getOrderId() { return orderId; }
		public String getOrderItemSeqId() { return orderItemSeqId; }
		public String getOrderItemTypeId() { return orderItemTypeId; }
		public String getProductId() { return productId; }
		public String getProductName() { return productName; }
		public String getProductType() { return productType; }
		public String getPicURI() { return picURI; }
		public BigDecimal getUnitPrice() { return unitPrice; }
		public BigDecimal getItemTotalPrice() { return itemTotalPrice; }
		public int getQuantity() { return quantity; }
		public int getUnitpurchasequantity() { return unitpurchasequantity; }
		public String getDeliveryMode() { return deliveryMode; }
		public String getActualStarttime() { return actualStarttime; }
		public String getActualEndtime() { return actualEndtime; }
		public List<String> getPausedays() { return pausedays; }
		public List<String> getDisabledays() { return disabledays; }
		public List<String> getDelaydays() { return delaydays; }
		public String getEditable() { return editable; }
		public String getUneditableReason() { return uneditableReason; }
	}
}
