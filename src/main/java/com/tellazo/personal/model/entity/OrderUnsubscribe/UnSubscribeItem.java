/*
 * Pairs an order line's sequence id with a date string; both are stored unchecked and read back
 * unchanged.
 */
package com.tellazo.personal.model.entity.OrderUnsubscribe;

public class UnSubscribeItem {
	private String orderItemSeqId;
	private String date;
	public void setOrderItemSeqId(String orderItemSeqId){
		this.orderItemSeqId=orderItemSeqId;
	}
	public String getOrderItemSeqId(){
		return orderItemSeqId;
	}
	public void setDate(String date){
		this.date=date;
	}
	public String getDate(){
		return date;
	}
}
