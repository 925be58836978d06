/*
 * Holds the fields of a request that points at an existing item by its id and gives a new
 * quantity, shipping module and start and end day, through plain getters and setters with no
 * checks.
 */
package com.tellazo.personal.entity.json.cart;

import com.tellazo.personal.entity.json.BasicRequest;

public class ReqShoppingUpdateProduct extends BasicRequest {

	/**
	 * Identifies the entry by itemId, where the add request names a product by productId.
	 */
	private String itemId;
	/**
	 * An int, so a request whose quantity was never set carries 0.
	 */
	private int unitpurchasequantity;
	private String shipModule;
	private String startDay;
	private String endDay;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public int getUnitpurchasequantity() {
		return unitpurchasequantity;
	}

	public void setUnitpurchasequantity(int unitpurchasequantity) {
		this.unitpurchasequantity = unitpurchasequantity;
	}

	public String getShipModule() {
		return shipModule;
	}

	public void setShipModule(String shipModule) {
		this.shipModule = shipModule;
	}

	public String getStartDay() {
		return startDay;
	}

	public void setStartDay(String startDay) {
		this.startDay = startDay;
	}

	public String getEndDay() {
		return endDay;
	}

	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}
}
