/*
 * Gson fills this response with a product's praise count, kept as the JSON's text rather than a
 * number.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicResponse;

public class ResGetProductPraise extends BasicResponse{
	private String praiseTimes;

	public String getPraiseTimes() {
		return praiseTimes;
	}

	public void setPraiseTimes(String praiseTimes) {
		this.praiseTimes = praiseTimes;
	}
}
