/*
 * Gson fills this response after an order is created. It holds the order id, status, the customer
 * and seller login ids and the grand total.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicResponse;

import java.math.BigDecimal;

public class ResOrderCreate extends BasicResponse{

	private String orderId;
	private String orderStatus;
	private String custLoginId;
	private String salerLoginId;
	private BigDecimal grandTotal;
	
	/**
	 * grandTotal starts at zero, so when the JSON has no grandTotal key the getter returns 0
	 * rather than null. Gson keeps this default because it builds the object through this no-arg
	 * constructor.
	 */
	public ResOrderCreate(){
		this.grandTotal = new BigDecimal(0);
	}
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getCustLoginId() {
		return custLoginId;
	}
	public void setCustLoginId(String custLoginId) {
		this.custLoginId = custLoginId;
	}
	public String getSalerLoginId() {
		return salerLoginId;
	}
	public void setSalerLoginId(String salerLoginId) {
		this.salerLoginId = salerLoginId;
	}
	public BigDecimal getGrandTotal() {
		return grandTotal;
	}
	public void setGrandTotal(BigDecimal grandTotal) {
		this.grandTotal = grandTotal;
	}
	
}
