/*
 * Gson maps the JSON key unsubscribedays straight onto the field. The day strings are passed on
 * unparsed, in the order received.
 */
package com.tellazo.personal.entity.json.prodcut;

import com.tellazo.personal.entity.json.BasicResponse;

import java.util.List;

/**
 * 可退奶天数返回
 */
public class ResGetCancellableDays extends BasicResponse {
	/**
	 * 可退天数列表
	 */
	private List<String> unsubscribedays;

	public List<String> getUnsubscribedays() {
		return unsubscribedays;
	}

	public void setUnsubscribedays(List<String> unsubscribedays) {
		this.unsubscribedays = unsubscribedays;
	}

	
}
