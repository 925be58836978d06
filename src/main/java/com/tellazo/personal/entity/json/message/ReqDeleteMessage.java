/*
 * Request naming one message; the id is set in the constructor and serialized under the key "id".
 */
package com.tellazo.personal.entity.json.message;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

public class ReqDeleteMessage extends BasicRequest {
	@SerializedName("id")
	private String msgId;

	public ReqDeleteMessage(String msgId) {
		this.msgId = msgId;
	}

}
