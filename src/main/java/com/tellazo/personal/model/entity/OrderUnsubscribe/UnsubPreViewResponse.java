/*
 * Holds a cancellation preview for one order: order and login ids, a stamp, a total amount and a
 * list of UnsubItems, all kept exactly as set.
 */
package com.tellazo.personal.model.entity.OrderUnsubscribe;

import java.io.Serializable;
import java.util.List;

public class UnsubPreViewResponse implements Serializable {
	private String orderId;//订单号
	private String userLoginId;
	/**
	 * Named calcelTotalAmount in the field and its accessors. It is not summed from unsubItems
	 * here, so it matches their unsubscribeAmount values only if the producer makes it so.
	 */
	private String calcelTotalAmount;
	private String lastUpdateStamp;
	private List<UnsubItems> unsubItems;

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
	public void setCalcelTotalAmount(String calcelTotalAmount){
		this.calcelTotalAmount=calcelTotalAmount;
	}
	public String getCalcelTotalAmount(){
		return calcelTotalAmount;
	}
	public void setLastUpdateStamp(String lastUpdateStamp){
		this.lastUpdateStamp=lastUpdateStamp;
	}
	public String getLastUpdateStamp(){
		return lastUpdateStamp;
	}
	public void setUnsubItems(List<UnsubItems> unsubItems){
		this.unsubItems=unsubItems;
	}
	public List<UnsubItems> getUnsubItems(){
		return unsubItems;
	}
}
