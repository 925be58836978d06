/*
 * Gathers one order's cancellation request: who acts, the order, a total amount, a stamp and the
 * list of CancelItems lines, each held as given with plain accessors.
 */
package com.tellazo.personal.model.entity.OrderUnsubscribe;

import java.util.List;

public class UnSubscribe {
	private String orderId;//订单号
	private String operatorId;//操作者ID值
	private String userLoginId;//操作者登录ID
	/**
	 * Stored apart from the line amounts. Nothing here sums the cancelAmount values of
	 * cancelItems, so the caller keeps the two in agreement.
	 */
	private String cancelTotalAmount;//总退订的金额
	private String lastUpdateStamp;//上次更新时间
	private List<CancelItems> cancelItems;//退订的商品
	/**
	 * Free string with no default, so it stays null until set.
	 */
	private String activityType;
	public void setOrderId(String orderId){
		this.orderId=orderId;
	}
	public String getOrderId(){
		return orderId;
	}
	public void setOperatorId(String operatorId){
		this.operatorId=operatorId;
	}
	public String getOperatorId(){
		return operatorId;
	}
	public void setUserLoginId(String userLoginId){
		this.userLoginId=userLoginId;
	}
	public String getUserLoginId(){
		return userLoginId;
	}
	public void setCancelTotalAmount(String cancelTotalAmount){
		this.cancelTotalAmount=cancelTotalAmount;
	}
	public String getCancelTotalAmount(){
		return cancelTotalAmount;
	}
	public void setLastUpdateStamp(String lastUpdateStamp){
		this.lastUpdateStamp=lastUpdateStamp;
	}
	public String getLastUpdateStamp(){
		return lastUpdateStamp;
	}
	public void setCancelItems(List<CancelItems> cancelItems){
		this.cancelItems=cancelItems;
	}
	public List<CancelItems> getCancelItems(){
		return cancelItems;
	}
	public String getActivityType() {
		return activityType;
	}
	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}


}
