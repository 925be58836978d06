/*
 * Sends an order row's actions (open its detail, pay it, cancel it) to the caller, identified by
 * the row's position.
 */
package com.tellazo.personal.adapter;

/**
 * This callback set is supplied by the caller. Each method receives the row position in orders.
 */
public interface OrderItemOperation{
	public void goToDetail(int position);
	public void payNow(int position);
	public void cancelOrder(int position);
}
