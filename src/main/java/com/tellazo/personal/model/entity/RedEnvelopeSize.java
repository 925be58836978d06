/*
 * Carries three red-envelope amounts as strings (initial, user, and the amount voided after use);
 * each is stored and returned unchanged with no numeric parsing, so callers convert and
 * null-check.
 */
package com.tellazo.personal.model.entity;

/**
 * 商圈红包金额
 */
public class RedEnvelopeSize {

	private String initSzie;

	private String userSize;
	//使用后失效额度
	private String overdueSzie;
	
	public void setInitSzie(String initSzie){
		this.initSzie = initSzie;
	}
	public String getInitSzie(){
	return this.initSzie;
	}
	public void setUserSize(String userSize){
	this.userSize = userSize;
	}
	public String getUserSize(){
	return this.userSize;
	}
	public void setOverdueSzie(String overdueSzie){
	this.overdueSzie = overdueSzie;
	}
	public String getOverdueSzie(){
	return this.overdueSzie;
	}
}
