/*
 * Holds the preview reply for an order change, with one JSONOrderUnsubscribe per affected item and
 * two totals. Unlike most replies here it has setters, so code may also build or adjust one by
 * hand. The totals are stored as given, and nothing checks that totalUnsubscribePrice equals the
 * sum of the items' unsubscribePrice values.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * Preview of an order change: the amount refunded for the unsubscribed items and the price of the
 * new order.
 */
public class ResOrderChangePreview extends BasicResponse {

	private List<JSONOrderUnsubscribe> items;
	private BigDecimal totalUnsubscribePrice;
	private BigDecimal totalNewOrderPrice;

	public List<JSONOrderUnsubscribe> getItems() {
		return items;
	}
	public void setItems(List<JSONOrderUnsubscribe> items) {
		this.items = items;
	}
	public BigDecimal getTotalUnsubscribePrice() {
		return totalUnsubscribePrice;
	}
	public void setTotalUnsubscribePrice(BigDecimal totalUnsubscribePrice) {
		this.totalUnsubscribePrice = totalUnsubscribePrice;
	}
	public BigDecimal getTotalNewOrderPrice() {
		return totalNewOrderPrice;
	}
	public void setTotalNewOrderPrice(BigDecimal totalNewOrderPrice) {
		this.totalNewOrderPrice = totalNewOrderPrice;
	}

	/**
	 * One unsubscribed order item and the amount refunded for it.
	 */
	public static class JSONOrderUnsubscribe {
		private String orderItemSeqId;
		/**
		 * Named like the orderItemSeqId of JSONNewProduct and of ResGetOrderDetail's product
		 * lines, so a caller can pair each refund with its line.
		 */
		private BigDecimal unsubscribePrice;

		public String getOrderItemSeqId() {
			return orderItemSeqId;
		}
		public void setOrderItemSeqId(String orderItemSeqId) {
			this.orderItemSeqId = orderItemSeqId;
		}
		public BigDecimal getUnsubscribePrice() {
			return unsubscribePrice;
		}
		public void setUnsubscribePrice(BigDecimal unsubscribePrice) {
			this.unsubscribePrice = unsubscribePrice;
		}
	}
}
