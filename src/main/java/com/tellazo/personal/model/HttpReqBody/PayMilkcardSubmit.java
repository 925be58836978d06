/*
 * Bean for paying an order with milk cards: the card list, order id, total amount and user id sit
 * in private fields behind plain getters and setters.
 */
package com.tellazo.personal.model.HttpReqBody;

import java.util.List;

public class PayMilkcardSubmit {

	private List<Milkcards> milkcards;
	private String orderId;
	/**
	 * The total is kept as text, so nothing here parses, rounds or checks it.
	 */
	private String payTotalAmount;
	private String userLoginId;
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through getMilkcards.
	 */
	public void setMilkcards(List<Milkcards> milkcards){
		this.milkcards = milkcards;
	}
	public List<Milkcards> getMilkcards(){
		return this.milkcards;
	}
	public void setOrderId(String orderId){
		this.orderId = orderId;
	}
	public String getOrderId(){
		return this.orderId;
	}
	public void setPayTotalAmount(String payTotalAmount){
		this.payTotalAmount = payTotalAmount;
	}
	public String getPayTotalAmount(){
		return this.payTotalAmount;
	}
	public void setUserLoginId(String userLoginId){
		this.userLoginId = userLoginId;
	}
	public String getUserLoginId(){
		return this.userLoginId;
	}

}
