package com.tellazo.personal.entity.order;

/**
 * 配送状态常量类
 */
public class DeliveryStatus {
	/**
	 * 配送中
	 */
	public static final int STATUS_IN_DELIVERY = 1;
	/**
	 * 待配送
	 */
	public static final int STATUS_WAIT_FOR_DELIVERY = 2;
	/**
	 * 取消
	 */
	public static final int STATUS_CANCELLED = 3;
}
