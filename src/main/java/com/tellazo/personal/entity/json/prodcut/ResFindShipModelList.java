/*
 * Reads the delivery mode list, where each JSONShipMode is a read-only id, title and special flag.
 * The list is returned as held and stays null if the reply does not set it.
 */
package com.tellazo.personal.entity.json.prodcut;

import com.tellazo.personal.entity.json.BasicResponse;

import java.util.List;

/**
 * The delivery modes (findShipModelList): id, title, and "N" unless the user sets the days.
 */
public class ResFindShipModelList extends BasicResponse {

	private List<JSONShipMode> shipModeList;

	public List<JSONShipMode> getShipModeList() {
		return shipModeList;
	}

	/**
	 * One delivery mode.
	 */
	public static class JSONShipMode {
		private String id;
		private String title;
		private String special;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getSpecial() {
			return special;
		}
	}
}
