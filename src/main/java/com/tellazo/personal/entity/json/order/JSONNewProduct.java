/*
 * A plain holder that the caller fills with setters and collects into the list given to
 * ReqOrderChangeBuilder.setProducts. The builder then passes that list to ReqOrderChange as it is.
 * Every getter returns exactly what its setter stored, and nothing is checked or converted.
 */
package com.tellazo.personal.entity.json.order;

/**
 * Each entry pairs an orderItemSeqId with a new product, quantity, ship module and start date.
 * Field names are the JSON keys exactly as spelled. The quantity is 0 if never set, and dates are
 * plain strings with no format check here.
 */
public class JSONNewProduct {
	private String orderItemSeqId;
	private String newProductId;
	/**
	 * An int, unlike the string quantities of the cart reply, so a caller must parse those before
	 * copying one in.
	 */
	private int newUnitpurchasequantity;
	private String newShipModule;
	private String newStartDate;

	public String getOrderItemSeqId() {
		return orderItemSeqId;
	}

	public void setOrderItemSeqId(String orderItemSeqId) {
		this.orderItemSeqId = orderItemSeqId;
	}

	public String getNewProductId() {
		return newProductId;
	}

	public void setNewProductId(String newProductId) {
		this.newProductId = newProductId;
	}

	public int getNewUnitpurchasequantity() {
		return newUnitpurchasequantity;
	}

	public void setNewUnitpurchasequantity(int newUnitpurchasequantity) {
		this.newUnitpurchasequantity = newUnitpurchasequantity;
	}

	public String getNewShipModule() {
		return newShipModule;
	}

	public void setNewShipModule(String newShipModule) {
		this.newShipModule = newShipModule;
	}

	public String getNewStartDate() {
		return newStartDate;
	}

	public void setNewStartDate(String newStartDate) {
		this.newStartDate = newStartDate;
	}
}
