/*
 * Bean for a StartLuckyDarwing request: equipment number, order id, user id and draw type, each a
 * string behind a plain getter and setter.
 */
package com.tellazo.personal.model.HttpReqBody;

public class StartLuckyDarwing {

	private String equipmentNo;
	private String orderId;
	private String userLoginId;
	/**
	 * drawType is passed through as given; this class checks none of its values.
	 */
	private String drawType;
	public void setEquipmentNo(String equipmentNo){
		this.equipmentNo = equipmentNo;
	}
	public String getEquipmentNo(){
		return this.equipmentNo;
	}
	public void setOrderId(String orderId){
		this.orderId = orderId;
	}
	public String getOrderId(){
		return this.orderId;
	}
	public void setUserLoginId(String userLoginId){
		this.userLoginId = userLoginId;
	}
	public String getUserLoginId(){
		return this.userLoginId;
	}

	public String getDrawType() {
		return drawType;
	}

	public void setDrawType(String drawType) {
		this.drawType = drawType;
	}
}
