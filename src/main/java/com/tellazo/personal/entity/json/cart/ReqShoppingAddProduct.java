/*
 * Holds the fields of a request that names a product by its id, an integer quantity, a shipping
 * module and a start and end day, with one getter and one setter per field and no checks on any
 * value.
 */
package com.tellazo.personal.entity.json.cart;

import com.tellazo.personal.entity.json.BasicRequest;

public class ReqShoppingAddProduct extends BasicRequest {
	private String productId;
	/**
	 * An int, so a request whose quantity was never set carries 0 rather than an empty value.
	 */
	private int unitpurchasequantity;
	private String shipModule;
	/**
	 * startDay and endDay are free strings; nothing here checks their format or that the start
	 * comes before the end.
	 */
	private String startDay;
	private String endDay;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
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
