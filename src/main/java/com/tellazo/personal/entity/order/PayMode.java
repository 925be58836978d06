package com.tellazo.personal.entity.order;

/**
 * 支付方式
 */
public class PayMode {
	/**
	 * 储蓄卡(账户余额)
	 */
	public static final int MODE_SAVING_CARD = 1;
	/**
	 * 现金
	 */
	public static final int MODE_CASH = 2;
	/**
	 * 票券
	 */
	public static final int MODE_TICKET = 3;
}
