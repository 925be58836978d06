/*
 * Maps order status codes to display text held in a static HashMap shared by the whole process.
 * The map is loaded once from the string-array resource order_status_value, each entry split on a
 * pipe into key and value. init must run before the one-argument getOrderStatus, while the Context
 * overload calls init itself when needed.
 */
package com.tellazo.personal.entity.order;

import android.content.Context;

import com.tellazo.personal.R;

import java.util.HashMap;

/**
 * 订单状态
 */
public class OrderStatus {
	/**
	 * A regular expression for a literal pipe: split treats its argument as a regex, and a bare |
	 * would match the empty string.
	 */
	public final static String SPLIT_TOKEN = "\\|";
	private static HashMap<String, String> orderStatus = null;
	
	public static final String ORDER_STATUS_CREATED = "ORDER_CREATED";
	public static final String ORDER_STATUS_APPROVED = "ORDER_APPROVED";
	public static final String ORDER_STATUS_REJECTED = "ORDER_REJECTED";
	public static final String ORDER_STATUS_CANCELLED = "ORDER_CANCELLED";
	public static final String ORDER_STATUS_COMPLETED = "ORDER_COMPLETED";
	
	/**
	 * 线下订单状态已完成 
	 */
	public static final String ORDER_STATUS_COMPLETEDOFF = "ORDER_COMPLETEDOFF";
	
	/**
	 * 配送中
	 */
	public static final String ORDER_STATUS_PROCESSING = "ORDER_PROCESSING";
	
	public static void init(Context context){
		if(context == null)
			throw new IllegalArgumentException("Context can't be null");
		// Loads only once, so later calls keep the first map even when given a different Context.
		if(orderStatus == null){
			orderStatus = new HashMap<String, String>();
			String[] temp = context.getResources().getStringArray(R.array.order_status_value);
			for(int i = 0; i < temp.length; i++){
				// An entry "A|B" yields key A and value B, and text after a second pipe is
				// dropped. An entry without a pipe gives a one-element array, so s[1] throws
				// ArrayIndexOutOfBoundsException. A repeated key keeps the later value.
				String[] s = temp[i].split(SPLIT_TOKEN);
				orderStatus.put(s[0], s[1]);
			}
		}
	}
	
	public static String getOrderStatus(String key){
		if(orderStatus == null)
			throw new IllegalArgumentException("call init first");
		// Returns null for a code that is not in the map.
		return orderStatus.get(key);
	}
	
	public static String getOrderStatus(Context context, String key){
		if(orderStatus == null)
			OrderStatus.init(context);
		return orderStatus.get(key);
	}
}
