/*
 * Records one past reward to a milkman: who received it, the related order, the amount, date and
 * type, and display images, all as strings. Each private field has a paired getter and setter, and
 * the class implements Serializable so that records can be passed or stored as Java objects.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

/**
 * 打赏历史记录
 */
public class RewardHistory implements Serializable {

	private String milkmanName;
	/**
	 * Sits with milkmanName and milkmanOrderId, and nothing here checks that the three refer to
	 * the same milkman.
	 */
	private String milkmanId;
	/**milkmanEenvelop内容**/
	private String milkmanOrderId;
	private String userLoginId;
	private String orderId;     //订单 id
	private String encourageIcon;
	private String encourageName;
	/**
	 * Holds the date as text in whatever format the source gives; nothing here parses or orders
	 * it.
	 */
	private String exceptionalDate;  //打赏金额的日期
	/**
	 * Holds the amount as a string, so sums or comparisons need conversion by the caller, and an
	 * empty or null value passes through unchanged.
	 */
	private String exceptionalMoney;   //打赏的金额
	private String milkmanImages;

	private String exceptionalType;

	public void setMilkmanName(String milkmanName) {
		this.milkmanName = milkmanName;
	}

	public String getMilkmanName() {
		return milkmanName;
	}

	public void setMilkmanId(String milkmanId) {
		this.milkmanId = milkmanId;
	}

	public String getMilkmanId() {
		return milkmanId;
	}

	public void setMilkmanOrderId(String milkmanOrderId) {
		this.milkmanOrderId = milkmanOrderId;
	}

	public String getMilkmanOrderId() {
		return milkmanOrderId;
	}

	public void setUserLoginId(String userLoginId) {
		this.userLoginId = userLoginId;
	}

	public String getUserLoginId() {
		return userLoginId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setEncourageIcon(String encourageIcon) {
		this.encourageIcon = encourageIcon;
	}

	public String getEncourageIcon() {
		return encourageIcon;
	}

	public void setEncourageName(String encourageName) {
		this.encourageName = encourageName;
	}

	public String getEncourageName() {
		return encourageName;
	}

	public void setExceptionalDate(String exceptionalDate) {
		this.exceptionalDate = exceptionalDate;
	}

	public String getExceptionalDate() {
		return exceptionalDate;
	}

	public void setExceptionalMoney(String exceptionalMoney) {
		this.exceptionalMoney = exceptionalMoney;
	}

	public String getExceptionalMoney() {
		return exceptionalMoney;
	}


	public String getExceptionalType() {
		return exceptionalType;
	}

	public void setExceptionalType(String exceptionalType) {
		this.exceptionalType = exceptionalType;
	}

	public String getMilkmanImages() {
		return milkmanImages;
	}

	public void setMilkmanImages(String milkmanImages) {
		this.milkmanImages = milkmanImages;
	}
}
