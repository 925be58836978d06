/*
 * Describes the computed cancellation of one order line: how many days and units are dropped, from
 * which day, for what amount, and the resulting end dates and remaining quantity. Every value,
 * including day counts and amounts, is a string or a list of strings stored as given. No accessor
 * parses, checks or derives anything, so the code that fills the object owns the relation between
 * counts, dates and amount.
 */
package com.tellazo.personal.model.entity.OrderUnsubscribe;

import java.io.Serializable;
import java.util.List;

public class UnsubItems implements Serializable {
	private String orderItemSeqId;//商品ID
	private String productId;//商品type
	/**
	 * Day count and unit count are separate strings, and the class does not tie one to the other.
	 */
	private String unsubscribeTotalDays;
	private String unsubscribeTotalNum;
	private String unsubscribeStartDay;
	private String unsubscribeAmount;
	private String unsubscribeDayStr;
	/**
	 * Read and written only through getString and setString. Under JavaBeans naming, this list is
	 * therefore exposed as a property called string rather than newUnsubscribeDays.
	 */
	private List<String> newUnsubscribeDays;
	private String newEndDate;
	/**
	 * Two end dates are kept side by side, with crmEndDate below. None is computed from another
	 * here, so each must be set explicitly.
	 */
	private String actualEndDate;
	/**
	 * Pause, delay and disable counts are kept as strings, so zero, empty and null are distinct
	 * values that the class does not reconcile.
	 */
	private String pauseDays;
	private String delayDays;
	private String disableDays;
	private String remainQuantity;
	private String crmEndDate;
	private String shipModuleId;
	private String lastUpdateStamp;

	public void setOrderItemSeqId(String orderItemSeqId){
		this.orderItemSeqId=orderItemSeqId;
	}
	public String getOrderItemSeqId(){
		return orderItemSeqId;
	}
	public void setProductId(String productId){
		this.productId=productId;
	}
	public String getProductId(){
		return productId;
	}
	public void setUnsubscribeTotalDays(String unsubscribeTotalDays){
		this.unsubscribeTotalDays=unsubscribeTotalDays;
	}
	public String getUnsubscribeTotalDays(){
		return unsubscribeTotalDays;
	}
	public void setUnsubscribeTotalNum(String unsubscribeTotalNum){
		this.unsubscribeTotalNum=unsubscribeTotalNum;
	}
	public String getUnsubscribeTotalNum(){
		return unsubscribeTotalNum;
	}
	public void setUnsubscribeStartDay(String unsubscribeStartDay){
		this.unsubscribeStartDay=unsubscribeStartDay;
	}
	public String getUnsubscribeStartDay(){
		return unsubscribeStartDay;
	}
	public void setUnsubscribeAmount(String unsubscribeAmount) {
		this.unsubscribeAmount = unsubscribeAmount;
	}
	public String getUnsubscribeAmount() {
		return unsubscribeAmount;
	}
	public void setString(List<String> newUnsubscribeDays){
		this.newUnsubscribeDays=newUnsubscribeDays;
	}
	public List<String> getString(){
		return newUnsubscribeDays;
	}
	public void setNewEndDate(String newEndDate){
		this.newEndDate=newEndDate;
	}
	public String getNewEndDate(){
		return newEndDate;
	}
	public void setActualEndDate(String actualEndDate){
		this.actualEndDate=actualEndDate;
	}
	public String getActualEndDate(){
		return actualEndDate;
	}
	public void setPauseDays(String pauseDays){
		this.pauseDays=pauseDays;
	}
	public String getPauseDays(){
		return pauseDays;
	}
	public void setDelayDays(String delayDays){
		this.delayDays=delayDays;
	}
	public String getDelayDays(){
		return delayDays;
	}
	public void setDisableDays(String disableDays){
		this.disableDays=disableDays;
	}
	public String getDisableDays(){
		return disableDays;
	}
	public void setRemainQuantity(String remainQuantity){
		this.remainQuantity=remainQuantity;
	}
	public String getRemainQuantity(){
		return remainQuantity;
	}
	public void setCrmEndDate(String crmEndDate){
		this.crmEndDate=crmEndDate;
	}
	public String getCrmEndDate(){
		return crmEndDate;
	}
	public void setShipModuleId(String shipModuleId){
		this.shipModuleId=shipModuleId;
	}
	public String getShipModuleId(){
		return shipModuleId;
	}
	public void setUnsubscribeDayStr(String unsubscribeDayStr){
		this.unsubscribeDayStr=unsubscribeDayStr;
	}
	public String getUnsubscribeDayStr(){
		return unsubscribeDayStr;
	}
	public void setLastUpdateStamp(String lastUpdateStamp){
		this.lastUpdateStamp=lastUpdateStamp;
	}
	public String getLastUpdateStamp(){
		return lastUpdateStamp;
	}
}
