/*
 * Describes one item line to be cancelled. It carries identifiers, a start date, an amount and
 * quantities, a new end date and a reason, all as strings set and read through paired accessors.
 * No field is validated or derived from another, so keeping values such as cancelUnitQty and
 * remainQuantity consistent rests on whoever fills the object.
 */
package com.tellazo.personal.model.entity.OrderUnsubscribe;

public class CancelItems {
	private String itemSeqId;//退订商品的ID
	private String cancelFromDate;//退订起始日
	/**
	 * Kept as a string, and the class does no number parsing, so format and scale are whatever the
	 * producer supplies.
	 */
	private String cancelAmount;//退订金额
	private String cancelUnitQty;//退订总数
	private String remainQuantity;//剩余订单数
	private String newEndDate;//新的订单结束日期
	private String productId;//商品ID
	private String pdtId;//工厂号
	private String unitQuantity;//可用总数
	/**
	 * Per-item stamp, separate from the order-level lastUpdateStamp on UnSubscribe, which holds
	 * these lines.
	 */
	private String lastUpdateStamp;//上次更新时间
	private String shipModuleId;//包号
	/**
	 * The reason fields use the spelling reson in both field and accessor names. Any mapping keyed
	 * on property names must therefore use resonEnumId and resonTxt, while reasonTag keeps the
	 * other spelling.
	 */
	private String resonEnumId;//下单原因枚举
	private String resonTxt;//下单原因
	private String reasonTag;//下单标签
	public void setItemSeqId(String itemSeqId){
		this.itemSeqId=itemSeqId;
	}
	public String getItemSeqId(){
		return itemSeqId;
	}
	public void setCancelFromDate(String cancelFromDate){
		this.cancelFromDate=cancelFromDate;
	}
	public String getCancelFromDate(){
		return cancelFromDate;
	}
	public void setCancelAmount(String cancelAmount){
		this.cancelAmount=cancelAmount;
	}
	public String getCancelAmount(){
		return cancelAmount;
	}
	public void setCancelUnitQty(String cancelUnitQty){
		this.cancelUnitQty=cancelUnitQty;
	}
	public String getCancelUnitQty(){
		return cancelUnitQty;
	}
	public void setRemainQuantity(String remainQuantity){
		this.remainQuantity=remainQuantity;
	}
	public String getRemainQuantity(){
		return remainQuantity;
	}
	public void setNewEndDate(String newEndDate){
		this.newEndDate=newEndDate;
	}
	public String getNewEndDate(){
		return newEndDate;
	}
	public void setProductId(String productId){
		this.productId=productId;
	}
	public String getProductId(){
		return productId;
	}
	public void setPdtId(String pdtId){
		this.pdtId=pdtId;
	}
	public String getPdtId(){
		return pdtId;
	}
	public void setUnitQuantity(String unitQuantity){
		this.unitQuantity=unitQuantity;
	}
	public String getUnitQuantity(){
		return unitQuantity;
	}
	public void setLastUpdateStamp(String lastUpdateStamp){
		this.lastUpdateStamp=lastUpdateStamp;
	}
	public String getLastUpdateStamp(){
		return lastUpdateStamp;
	}
	public void setShipModuleId(String shipModuleId){
		this.shipModuleId=shipModuleId;
	}
	public String getShipModuleId(){
		return shipModuleId;
	}
	public String getResonEnumId() {
		return resonEnumId;
	}
	public void setResonEnumId(String resonEnumId) {
		this.resonEnumId = resonEnumId;
	}
	public String getResonTxt() {
		return resonTxt;
	}
	public void setResonTxt(String resonTxt) {
		this.resonTxt = resonTxt;
	}
	public String getReasonTag() {
		return reasonTag;
	}
	public void setReasonTag(String reasonTag) {
		this.reasonTag = reasonTag;
	}
}
