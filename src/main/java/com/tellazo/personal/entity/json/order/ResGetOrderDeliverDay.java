/*
 * Holds the delivery-day list, which can also be set directly through setDeliverDays. The getter
 * returns that same list, with no sorting or de-duplication here.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicResponse;

import java.util.List;

/**
 * Reply of getOrderDeliverDay: every day ("yyyy-MM-dd") on which one of the user's orders delivers.
 */
public class ResGetOrderDeliverDay extends BasicResponse {
	private List<String> deliverDays;

	public List<String> getDeliverDays() {
		return deliverDays;
	}

	public void setDeliverDays(List<String> deliverDays) {
		this.deliverDays = deliverDays;
	}
}
