/*
 * Carries the input for a reward request: the milkman and order it is for, the amount to give and
 * a city code, all as strings. Serializable lets it be passed as a Java object, and the accessors
 * add no validation, so missing values stay null.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

/**
 * 打赏接口 入参
 */
public class RewardOrder implements Serializable {


	private String milkmanName;
	private String milkmanId;
	/**milkmanEenvelop内容**/
	private String milkmanOrderId;
	private String orderId;
	/**
	 * Keeps the amount as text, as RewardHistory does, and leaves conversion to a number to
	 * whoever sends or reads it.
	 */
	private String exceptionalMoney;

	/**城市编码**/
	private String cityCode;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getMilkmanName() {
		return milkmanName;
	}

	public void setMilkmanName(String milkmanName) {
		this.milkmanName = milkmanName;
	}

	public String getMilkmanId() {
		return milkmanId;
	}

	public void setMilkmanId(String milkmanId) {
		this.milkmanId = milkmanId;
	}

	public String getExceptionalMoney() {
		return exceptionalMoney;
	}

	public void setExceptionalMoney(String exceptionalMoney) {
		this.exceptionalMoney = exceptionalMoney;
	}

	public String getMilkmanOrderId() {
		return milkmanOrderId;
	}

	public void setMilkmanOrderId(String milkmanOrderId) {
		this.milkmanOrderId = milkmanOrderId;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
