/*
 * Response exposing the available points as a String, so a caller must parse it before doing
 * arithmetic.
 */
package com.tellazo.personal.entity.json.customer;

import com.tellazo.personal.entity.json.BasicResponse;

public class ResGetAvailablePoints extends BasicResponse {
	private String availablePoints;
	public String getAvailablePoints() {
		return availablePoints;
	}

	public void setAvailablePoints(String availablePoints) {
		this.availablePoints = availablePoints;
	}

}
