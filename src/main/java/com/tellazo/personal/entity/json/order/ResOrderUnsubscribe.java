/*
 * A single read-only result type shared by the preview and submit calls, so the same display code
 * can show either. days and quantity are ints that are 0 when absent, but amount stays null then,
 * so check it before formatting.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicResponse;

import java.math.BigDecimal;

/**
 * Reply of orderUnsubscribePreview and orderUnsubscribeSubmit: how many delivery days and bottles are
 * cancelled from the chosen day on, and what they are worth (the order's amount falls by it; of it,
 * only what was paid is refunded, as the submit's returnMsg says).
 */
public class ResOrderUnsubscribe extends BasicResponse {
	private String orderId;
	private int days;
	private int quantity;
	private BigDecimal amount;

	public String getOrderId() { return orderId; }
	public int getDays() { return days; }
	public int getQuantity() { return quantity; }
	public BigDecimal getAmount() { return amount; }
}
