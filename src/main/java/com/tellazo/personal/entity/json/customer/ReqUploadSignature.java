/*
 * Request holding a login name and raw signature bytes, serialized under "loginname" and "sign".
 */
package com.tellazo.personal.entity.json.customer;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

public class ReqUploadSignature extends BasicRequest {
	@SerializedName("loginname")
	private String custName;

	@SerializedName("sign")
	private byte[] signatureData;
}
