/*
 * Groups a list of UnSubscribeItem entries under one order id, together with a login id and a
 * stamp, all stored as given.
 */
package com.tellazo.personal.model.entity.OrderUnsubscribe;

import java.util.List;

public class UnSubscribeOrderPreview {
	private String orderId;//订单号
	private String userLoginId;
	private String lastUpdatedStamp;
	private List<UnSubscribeItem> unsubscribeItem;
	public void setOrderId(String orderId){
		this.orderId=orderId;
	}
	public String getOrderId(){
		return orderId;
	}
	public void setUserLoginId(String userLoginId){
		this.userLoginId=userLoginId;
	}
	public String getUserLoginId(){
		return userLoginId;
	}

	public void setLastUpdatedStamp(String lastUpdatedStamp){
		this.lastUpdatedStamp=lastUpdatedStamp;
	}
	public String getLastUpdatedStamp(){
		return lastUpdatedStamp;
	}
	/**
	 * The accessors use the name UnSubscribeItem while the field is unsubscribeItem, so bean-based
	 * mapping sees a property named unSubscribeItem.
	 */
	public void setUnSubscribeItem(List<UnSubscribeItem> unSubscribeItem){
		this.unsubscribeItem=unSubscribeItem;
	}
	public List<UnSubscribeItem> getUnSubscribeItem(){
		return unsubscribeItem;
	}
}
