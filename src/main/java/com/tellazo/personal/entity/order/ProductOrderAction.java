/*
 * Holds the current order action as one static int shared by every caller in the process;
 * setAction changes what every is...Action predicate reports. It starts at 0, so isFastOrderAction
 * is true until another action is set. Some predicates compare against literals 0, 1, 2 and 6,
 * which equal ACTION_FAST_ORDER, ACTION_PAY_ORDER, ACTION_SUSPEND_ORDER and
 * ACTION_EXTEND_ORDER_PAY.
 */
package com.tellazo.personal.entity.order;

public class ProductOrderAction {

	public static final int ACTION_FAST_ORDER = 0; // 快速下单
	public static final int ACTION_PAY_ORDER = 1; // 下单继续去支付
	public static final int ACTION_SUSPEND_ORDER = 2; // 中断订单
	public static final int ACTION_CHANGE_ORDER = 3; //改变订单
	public static final int ACTION_EXTEND_ORDER = 4; //延长订单
	public static final int ACTION_CANCEL_ORDER = 5; // 取消订单
	public static final int ACTION_EXTEND_ORDER_PAY = 6; //延长订单后支付
	public static final String EXTRA_ACTION = "action";

	public static int getAction() {
		return action;
	}

	public static void setAction(int action) {
		ProductOrderAction.action = action;
	}

	/**
	 * Static, so the value persists across instances until setAction is called again.
	 */
	private static int action = 0;

	public static boolean isFastOrderAction() {
		return action == 0;
	}

	public static boolean isPayOrderAction() {
		return action == 1;
	}

	public static boolean isSuspendOrderAction() {
		return action == 2;
	}
	public static boolean isExtendOrderPayAction() {
		return action == 6;
	}

	public static boolean isChangeOrderAction() {
		return action == ACTION_CHANGE_ORDER;
	}

	public static boolean isExtendOrderAction() {
		return action == ACTION_EXTEND_ORDER;
	}

	public static boolean isCancelOrderAction() {
		return action == ACTION_CANCEL_ORDER;
	}

}
