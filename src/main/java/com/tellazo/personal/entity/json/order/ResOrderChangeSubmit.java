/*
 * Gson fills this response after an order change is submitted. It carries the new order's id, the
 * unsubscribed items, the two price totals and the payment way.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicResponse;

import java.math.BigDecimal;
import java.util.List;

public class ResOrderChangeSubmit extends BasicResponse {
	
	private String newOrderId;
	/**
	 * The items reuse the element type of ResOrderChangePreview, so this response and that one
	 * share the same shape for each item.
	 */
	private List<ResOrderChangePreview.JSONOrderUnsubscribe> items;
	/**
	 * Both totals are BigDecimal and stay null if the JSON omits them, so callers must check for
	 * null before doing arithmetic.
	 */
	private BigDecimal totalUnsubscribePrice;
	private BigDecimal totalNewOrderPrice;
	private String paymentWay;

	public String getNewOrderId() {
		return newOrderId;
	}
	public void setNewOrderId(String newOrderId) {
		this.newOrderId = newOrderId;
	}
	public List<ResOrderChangePreview.JSONOrderUnsubscribe> getItems() {
		return items;
	}
	public void setItems(List<ResOrderChangePreview.JSONOrderUnsubscribe> items) {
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
	public String getPaymentWay() {return paymentWay;}
	public void setPaymentWay(String paymentWay) {this.paymentWay = paymentWay;}
}
