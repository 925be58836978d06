package com.tellazo.personal.model.entity;

/** 当前单价 */
public class Prices {
	public String price;// 当前期订供货价
	public String warmupSpmPrice; // 预热价
	public String productRushPrice; // 新品首发价
	/**
	 * All four prices are strings, so parse them before comparing or summing.
	 */
	public String defaultPrice;
}
