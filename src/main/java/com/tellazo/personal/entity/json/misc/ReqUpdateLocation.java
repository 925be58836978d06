/*
 * Request carrying a position, sent under the keys lat and lon whatever the Java field names are.
 */
package com.tellazo.personal.entity.json.misc;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

public class ReqUpdateLocation extends BasicRequest {
	@SerializedName("lat")
	private double latidude;
	@SerializedName("lon")
	private double longitude;

	public ReqUpdateLocation(double lat, double lon) {
		latidude = lat;
		longitude = lon;
	}
}
