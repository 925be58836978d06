/*
 * Holds delivery plan settings tied to a CRM settlement rule: the rule's id, name and type, the
 * delivery start and end dates, the delivered and total delivery periods, the minimum order
 * length, the default mode, the selected CRM id and the quantity per delivery. Every value is a
 * string behind a plain accessor, and the class does no checks between fields.
 */
package com.tellazo.personal.model.entity;

public class Shippinginformation {

	private String crmRuleId;      //crm结算单id
	private String crmName;        //crm名字
	private String crmRuleType;    //crm结算类型   支付(CRM_PAY)、收款（CRM_INCOME）、冲减(CRM_WRITEOFF)
	/**
	 * Keeps the dates as text, and nothing here checks that the start date comes before the end
	 * date.
	 */
	private String deliveryStartDate;    //派送开始时间
	private String deliveryEndDate;     //派送终止时间
	/**
	 * Keeps the counts as strings, and nothing here keeps deliveryNumber at or below
	 * deliveryTotalnumber or compares either one with minOrderDuration.
	 */
	private String deliveryNumber;      //派送已期 
	private String deliveryTotalnumber;    //总送期
	private String minOrderDuration;       //最小订制送期
	private String defaultMode;            // crm默认模式
	/**
	 * Held apart from crmRuleId, and the class does not check that the selected id matches the
	 * rule id.
	 */
	private String delectCrmId;            //选择crm id
	private String unitQuantity;           //每次送几份

	public String getCrmRuleId() {
		return crmRuleId;
	}

	public void setCrmRuleId(String crmRuleId) {
		this.crmRuleId = crmRuleId;
	}

	public String getCrmName() {
		return crmName;
	}

	public void setCrmName(String crmName) {
		this.crmName = crmName;
	}

	public String getCrmRuleType() {
		return crmRuleType;
	}

	public void setCrmRuleType(String crmRuleType) {
		this.crmRuleType = crmRuleType;
	}

	public String getDeliveryStartDate() {
		return deliveryStartDate;
	}

	public void setDeliveryStartDate(String deliveryStartDate) {
		this.deliveryStartDate = deliveryStartDate;
	}

	public String getDeliveryEndDate() {
		return deliveryEndDate;
	}

	public void setDeliveryEndDate(String deliveryEndDate) {
		this.deliveryEndDate = deliveryEndDate;
	}

	public String getDeliveryNumber() {
		return deliveryNumber;
	}

	public void setDeliveryNumber(String deliveryNumber) {
		this.deliveryNumber = deliveryNumber;
	}

	public String getDeliveryTotalnumber() {
		return deliveryTotalnumber;
	}

	public void setDeliveryTotalnumber(String deliveryTotalnumber) {
		this.deliveryTotalnumber = deliveryTotalnumber;
	}

	public String getMinOrderDuration() {
		return minOrderDuration;
	}

	public void setMinOrderDuration(String minOrderDuration) {
		this.minOrderDuration = minOrderDuration;
	}
	
	public String getDefaultMode() {
		return defaultMode;
	}

	public void setDefaultMode(String defaultMode) {
		this.defaultMode = defaultMode;
	}

	public String getDelectCrmId() {
		return delectCrmId;
	}
	public void setDelectCrmId(String delectCrmId) {
		this.delectCrmId = delectCrmId;
	}
	public String getUnitQuantity() {
		return unitQuantity;
	}
}
