/*
 * Collects the action strings for the app's broadcasts. The sender and receiver of a broadcast
 * must use the same constant, as with GET_UNREAD_MESSAGE, which MyPushMessageReceiver sends when a
 * notification of type 100 or 102 arrives.
 */
package com.tellazo.personal.receiver;

/***
 * 广播用到的Action汇集处
 */
public class ReceiverAction {
	// 广告栏翻页间隔时间的修改
	public static String ADScrollIntervalAction = "ADScrollIntervalAction";
	// 付款成功
	public static String QUICKPAYOKACTION = "QuickPayAction";
	// 主界面跳到个人设置界面
	public static String TOMYOWNACTION = "ToMyOwnAction";
	// 购物车的数量广播Action
	public static String UPDATECARTNUMBERACTION = "updateCartNumber";
	// 未支付订单数
	public static String GET_UNPAID_ORDER_COUNT = "get_unpaidorder_count";
	// 获取用户积分
	public static String GET_USER_POINTS = "get_user_points";
	// 修改个人信息
	public static String UPDATEPERSONALINFO_OK = "update_personal_info";
	// 获取消息数量
	public static String GET_UNREAD_MESSAGE = "get_unread_message";

    public static String AD_LIST_GET_OK = "ad_list_get_ok";

    public static String PAYMENT_RESULT_SUCCESS = "payment_result_success";

    public static String PAYMENT_RESULT_FALSE = "payment_result_false";

    public static String ORDER_CANCEL = "order_cancel";

    public static String NETWORK_ERROR = "network_error";

    public static String PAUSE_FALSE ="pause_false";
}
