/*
 * Request naming one message by id; the id is set in the constructor and serialized under "msgId".
 */
package com.tellazo.personal.entity.json.message;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

public class ReqFindMessage extends BasicRequest {
	@SerializedName("msgId")
	private String msgId;

	public ReqFindMessage(String msgId) {
		this.msgId = msgId;
	}
}
