/*
 * Request with a customer name, address, address id, user name and phone, all private with no
 * accessors.
 */
package com.tellazo.personal.entity.json.customer;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

/**
 * 更新客户资料
 */
public class ReqUpdateCustomer extends BasicRequest {

	/**
	 * custName is serialized as "loginname" and userName as "username".
	 */
	@SerializedName("loginname")
	private String custName;

	private String address;

	@SerializedName("addressId")
	private String addressId;

	@SerializedName("username")
	private String userName;

	private String phone;
}
