/*
 * Holds system parameters from a response, each with a default that applies until its setter runs,
 * plus three interval constants. A static instance is created when the class loads, and
 * getInstance always returns that same object. The public constructor makes separate objects, so
 * values set on a newly built response are not seen through getInstance unless they are copied
 * onto it. No setter checks ranges, so zero or negative values are accepted as given.
 */
package com.tellazo.personal.entity.json.misc;

import com.tellazo.personal.entity.json.BasicResponse;

public class ResGetSystemParam extends BasicResponse {
	/**
	 * Floor values that nothing in this class applies to flowInterval or GPSInterval, so any
	 * clamping must happen in the caller.
	 */
	public final static int MIN_FLOW_BYTES_INTERVAL = 30;
	public final static int MIN_GPS_INTERVAL = 30;
	public final static int DEFAULT_AD_PAGE_INTERVAL = 2500;
	/**
	 * Built eagerly at class initialisation, so getInstance never returns null and needs no
	 * locking, yet it is one mutable object shared by every caller.
	 */
	private static ResGetSystemParam instance = new ResGetSystemParam();

	public static ResGetSystemParam getInstance() {
		return instance;
	}

	/**
	 * Each of the three 10 * 60 defaults below evaluates to 600.
	 */
	private int flowInterval = 10 * 60;
	private int GPSInterval = 10 * 60;
	private int GPSTimeout = 10 * 60;
	private int sessionTimeout = 10 * 60;
	private int adLastTime = 5;
	private int milkTime = 3;
	private int yoghourtTime = 4;
	/**
	 * The order limits default to 0, 150 and 7, and nothing here checks that the minimum stays
	 * below the maximum.
	 */
	private int orderLifeCycle = 0;
	private int maxOrderDuration = 150;
	private int minOrderDuration = 7;

	private String aliPayPid;
	private String aliPaySellerId;
	private String aliPayPrivateKey;
	private String aliPaNotifyUrl;

	/**
	 * The three date strings stay null until set, so readers must handle null.
	 */
	private String decisionDate = null;

	private String configDate = null;

	private String currentDate = null;

	public ResGetSystemParam() {

	}

	public int getFlowInterval() {
		return flowInterval;
	}

	public void setFlowInterval(int flowInterval) {
		this.flowInterval = flowInterval;
	}

	public int getGPSInterval() {
		return GPSInterval;
	}

	public void setGPSInterval(int gPSInterval) {
		GPSInterval = gPSInterval;
	}

	public int getGPSTimeout() {
		return GPSTimeout;
	}

	public void setGPSTimeout(int gPSTimeout) {
		GPSTimeout = gPSTimeout;
	}

	public int getSessionTimeout() {
		return sessionTimeout;
	}

	public void setSessionTimeout(int sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}

	public int getAdLastTime() {
		return adLastTime;
	}

	public void setAdLastTime(int adLastTime) {
		this.adLastTime = adLastTime;
	}

	public int getMilkTime() {
		return milkTime;
	}

	public void setMilkTime(int milkTime) {
		this.milkTime = milkTime;
	}

	public int getYoghourtTime() {
		return yoghourtTime;
	}

	public void setYoghourtTime(int yoghourtTime) {
		this.yoghourtTime = yoghourtTime;
	}

	public int getOrderLifeCycle() {
		return orderLifeCycle;
	}

	public void setOrderLifeCycle(int orderLifeCycle) {
		this.orderLifeCycle = orderLifeCycle;
	}

	public int getMaxOrderDuration() {
		return maxOrderDuration;
	}

	public void setMaxOrderDuration(int maxOrderDuration) {
		this.maxOrderDuration = maxOrderDuration;
	}

	public int getMinOrderDuration() {
		return minOrderDuration;
	}

	public void setMinOrderDuration(int minOrderDuration) {
		this.minOrderDuration = minOrderDuration;
	}

	public String getDecisionDate() {
		return decisionDate;
	}

	public void setDecisionDate(String decisionDate) {
		this.decisionDate = decisionDate;
	}

	public String getConfigDate() {
		return configDate;
	}

	public void setConfigDate(String configDate) {
		this.configDate = configDate;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public String getAliPayPid() {
		return aliPayPid;
	}

	public void setAliPayPid(String aliPayPid) {
		this.aliPayPid = aliPayPid;
	}

	public String getAliPaySellerId() {
		return aliPaySellerId;
	}

	public void setAliPaySellerId(String aliPaySellerId) {
		this.aliPaySellerId = aliPaySellerId;
	}

	public String getAliPayPrivateKey() {
		return aliPayPrivateKey;
	}

	public void setAliPayPrivateKey(String aliPayPrivateKey) {
		this.aliPayPrivateKey = aliPayPrivateKey;
	}

	public String getAliPaNotifyUrl() {
		return aliPaNotifyUrl;
	}

	public void setAliPaNotifyUrl(String aliPaNotifyUrl) {
		this.aliPaNotifyUrl = aliPaNotifyUrl;
	}

}
