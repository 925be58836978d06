/*
 * Gson fills this response with one product's details from JSON by matching keys to field names:
 * its ids, names, two picture URIs, volume, type, link, two prices, praise count and sold-out
 * flag.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicResponse;

import java.math.BigDecimal;

public class ResGetProductDetail extends BasicResponse{

	private String productId;
	private String productName;
	/**
	 * picURI and largePicURI are two separate image references. Neither one is derived from the
	 * other.
	 */
	private String picURI;
	private String largePicURI;
	private String volume;
	/**
	 * price and configPrice are BigDecimal, so their decimal digits come through from the JSON
	 * exactly.
	 */
	private BigDecimal price;
	private BigDecimal configPrice;
	private String type;
	private String productURI;
	/**
	 * praiseTimes and isSoldOut are kept as raw strings. Callers must parse or compare the text
	 * themselves.
	 */
	private String praiseTimes;
	private String isSoldOut;
	
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getPicURI() {
		return picURI;
	}
	public void setPicURI(String picURI) {
		this.picURI = picURI;
	}
	public String getLargePicURI() {
		return largePicURI;
	}
	public void setLargePicURI(String largePicURI) {
		this.largePicURI = largePicURI;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	public BigDecimal getConfigPrice() {
		return configPrice;
	}
	public void setConfigPrice(BigDecimal configPrice) {
		this.configPrice = configPrice;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getProductURI() {
		return productURI;
	}
	public void setProductURI(String productURI) {
		this.productURI = productURI;
	}
	public String getPraiseTimes() {
		return praiseTimes;
	}
	public void setPraiseTimes(String praiseTimes) {
		this.praiseTimes = praiseTimes;
	}
	public String getIsSoldOut() {
		return isSoldOut;
	}
	public void setIsSoldOut(String isSoldOut) {
		this.isSoldOut = isSoldOut;
	}
}
