/*
 * Bean pairing a promo code with a cart line, a city and an operType string, behind plain getters
 * and setters.
 */
package com.tellazo.personal.model.HttpReqBody;

public class SelectPromoCouponReq {

	private String productPromoCode;
	private String itemSeqId;
	private String cityCode;
	/**
	 * operType is free text here; this class keeps no list of allowed values.
	 */
	private String operType;
	public void setProductPromoCode(String productPromoCode){
		this.productPromoCode = productPromoCode;
	}
	public String getProductPromoCode(){
		return this.productPromoCode;
	}
	public void setItemSeqId(String itemSeqId){
		this.itemSeqId = itemSeqId;
	}
	public String getItemSeqId(){
		return this.itemSeqId;
	}
	public void setCityCode(String cityCode){
		this.cityCode = cityCode;
	}
	public String getCityCode(){
		return this.cityCode;
	}
	public void setOperType(String operType){
		this.operType = operType;
	}
	public String getOperType(){
		return this.operType;
	}

}
