/*
 * Carries an order's id, milkman and telephone as public fields, plus a list of per-item entries.
 * Each ItemBo pairs an item id with two lists of Long values, one for not-sent calendars and one
 * for sent calendars, set and read through plain accessors.
 */
package com.tellazo.personal.model.entity;

import java.util.List;

public class OrderCalendarResult {
	public String orderId;
	public String milkman;
	public String telephone;
	public List<ItemBo> itemBo;

	public static class ItemBo {
		private String itemId;
		/**
		 * Both calendar lists are stored by reference in the setters, so a caller that later
		 * changes its list also changes this item's data.
		 */
		private List<Long> noSendCalendars;
		private List<Long> sendedCalendars;

		public void setItemId(String itemId) {
			this.itemId = itemId;
		}

		public void setNoSendCalendars(List<Long> noSendCalendars) {
			this.noSendCalendars = noSendCalendars;
		}

		public void setSendedCalendars(List<Long> sendedCalendars) {
			this.sendedCalendars = sendedCalendars;
		}

		public String getItemId() {
			return itemId;
		}

		public List<Long> getNoSendCalendars() {
			return noSendCalendars;
		}

		public List<Long> getSendedCalendars() {
			return sendedCalendars;
		}
	}
}
