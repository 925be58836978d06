/*
 * Response holding message items read from the JSON key "items"; getMessages returns that list
 * itself, and there is no setter.
 */
package com.tellazo.personal.entity.json.message;

import com.tellazo.personal.entity.MessageItem;
import com.tellazo.personal.entity.json.BasicResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResFindMessageList extends BasicResponse {
	@SerializedName("items")
	private ArrayList<MessageItem> items;

	public List<MessageItem> getMessages() {
		return items;
	}
}
