/*
 * Builds the complaint request in one constructor call. The outer class has no setters, so the
 * constructor is the only place its fields are set. The caller picks complainType and fills either
 * products, using ComplainProduct entries set through their setters, or serviceType.
 */
package com.tellazo.personal.entity.json.customer;

import com.tellazo.personal.entity.json.BasicRequest;

import java.util.List;

/**
 * Request of commitComplain: a product complaint about an order (type 0, with the products, each with
 * its date and factory code) or a suggestion (type 1, with its service type).
 */
public class ReqCommitComplain extends BasicRequest {
	private String orderId;
	private int complainType;
	private String serviceType;
	private String content;
	private List<ComplainProduct> products;

	public ReqCommitComplain(String orderId, int complainType, String serviceType, String content,
			List<ComplainProduct> products) {
		this.orderId = orderId;
		this.complainType = complainType;
		this.serviceType = serviceType;
		this.content = content;
		// The list is kept by reference, so edits the caller makes to it before sending still show
		// in this request.
		this.products = products;
	}

	public static class ComplainProduct {
		private String productId;
		private String time;
		private String factoryCode;

		public String getProductId() { return productId; }
		public void setProductId(String productId) { this.productId = productId; }
		public String getTime() { return time; }
		public void setTime(String time) { this.time = time; }
		public String getFactoryCode() { return factoryCode; }
		public void setFactoryCode(String factoryCode) { this.factoryCode = factoryCode; }
	}
}
