/*
 * Holds the parameters of one payment order in private fields, each with a getter and a setter.
 * Setters store values unchanged and do no validation, so every field stays null until it is set.
 * Amounts and ids are all kept as strings.
 */
package com.tellazo.personal.model.entity;

public class AliPayParam {
	private String personKey;
	private String partner;
	private String sellerId;
	private String inputCharset;
	private String notifyUrl;
	private String orderId;
	/**
	 * The amount is a String, so any numeric check or formatting has to happen in the calling
	 * code.
	 */
	private String actAmount;
	private String subject;
	/**
	 * A nested OrderDescription object. It is stored by reference, so later changes to the passed
	 * object show through here.
	 */
	private OrderDescription  orderDescription;
	private String serialNo;
	
	
	public void setPersonKey(String personKey) {
		this.personKey = personKey;
	}
	public String getPersonKey() {
		return personKey;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	public String getPartner() {
		return partner;
	}	
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	public String getSellerId() {
		return sellerId;
	}
	public void setInputCharset(String inputCharset) {
		this.inputCharset = inputCharset;
	}
	public String getInputCharset() {
		return inputCharset;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	public String getNotifyUrl() {
		return notifyUrl;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setActAmount(String actAmount) {
		this.actAmount = actAmount;
	}
	public String getActAmount() {
		return actAmount;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSubject() {
		return subject;
	}
	public void setOrderDescription(OrderDescription orderDescription) {
		this.orderDescription = orderDescription;
	}
	public OrderDescription getOrderDescription() {
		return orderDescription;
	}
	public String getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
}
