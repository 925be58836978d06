/*
 * Builds a recipient address request through the nested Builder. Each Builder setter stores one
 * value and returns the same builder, so calls can be chained. build then copies all ten values
 * into a new request. The request's fields are package-private and have no getters.
 */
package com.tellazo.personal.entity.json.customer;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

/**
 * 修改收货地址 修改收货人资料
 */
public class ReqNewRecipient extends BasicRequest {
	String addressId;
	/**
	 * The district value is serialized under the key "area"; the other fields use their own names.
	 */
	@SerializedName("area")
	String district;
	String province;
	String city;
	String address1;
	String address2;
	String phone;
	String receiverName;
	String custLoginId;
	/**
	 * A String, not a boolean; setDefaultAddress passes its argument through unchanged.
	 */
	String isDefaultAddress;

	public static class Builder {
		private String addressId;
		private String district;
		private String province;
		private String city;
		private String address1;
		private String address2;
		private String phone;
		private String receiverName;
		private String custLoginId;
		private String isDefaultAddress;

		/**
		 * Each call makes a separate request from the builder's current values, so one builder can
		 * produce several requests; any value never set stays null.
		 */
		public ReqNewRecipient build(){
			ReqNewRecipient req = new ReqNewRecipient();
			req.addressId = this.addressId;
			req.address1 = this.address1;
			req.address2 = this.address2;
			req.district = this.district;
			req.city = this.city;
			req.custLoginId = this.custLoginId;
			req.phone = this.phone;
			req.province = this.province;
			req.receiverName = this.receiverName;
			req.isDefaultAddress=this.isDefaultAddress;
			return req;
		}

		public Builder setAddressId(String value){
			this.addressId = value;
			return this;
		}

		/**
		 * The setter's name differs from the field: it fills custLoginId.
		 */
		public Builder setCustomerLoginId(String value){
			this.custLoginId = value;
			return this;
		}
		public Builder setReceiverName(String value){
			this.receiverName = value;
			return this;
		}
		public Builder setPhone(String value){
			this.phone = value;
			return this;
		}
		public Builder setProvince(String value){
			this.province = value;
			return this;
		}
		public Builder setCity(String value){
			this.city = value;
			return this;
		}
		public Builder setDistrict(String value){
			this.district = value;
			return this;
		}
		public Builder setAddress1(String value){
			this.address1 = value;
			return this;
		}
		public Builder setAddress2(String value){
			this.address2 = value;
			return this;
		}
		public Builder setDefaultAddress(String droid){
			this.isDefaultAddress=droid;
			return this;
		}
	}
}
