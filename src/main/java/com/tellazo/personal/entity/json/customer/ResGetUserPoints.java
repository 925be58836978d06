/*
 * Carries the points as a string, exactly as the reply sent them. Callers parse it before doing
 * arithmetic.
 */
package com.tellazo.personal.entity.json.customer;

import com.tellazo.personal.entity.json.BasicResponse;

/**
 * Reply of getUserPoints: the points the user holds.
 */
public class ResGetUserPoints extends BasicResponse {
	private String points;

	public String getPoints() {
		return points;
	}
}
