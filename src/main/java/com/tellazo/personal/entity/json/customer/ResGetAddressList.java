package com.tellazo.personal.entity.json.customer;

import com.tellazo.personal.entity.json.BasicResponse;
import java.util.List;

/**
 * The user's delivery addresses (getAddressList).
 */
public class ResGetAddressList extends BasicResponse {

	private List<JSONAddress> addressList;

	public List<JSONAddress> getAddressList() {
		return addressList;
	}

	/**
	 * One address; "Y"/"N" flags for default and milk case.
	 */
	public static class JSONAddress {

		private String addressId;
		private String partyId;
		private String name;
		private String phone;
		private String province;
		private String area;
		private String address;
		private String detailAdress;
		private String isDefaultAddress;
		private String isMilkCaseInstalled;

		public String getAddressId() {
			return addressId;
		}

		public String getPartyId() {
			return partyId;
		}

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}

		public String getProvince() {
			return province;
		}

		public String getArea() {
			return area;
		}

		public String getAddress() {
			return address;
		}

		public String getDetailAdress() {
			return detailAdress;
		}

		public String getIsDefaultAddress() {
			return isDefaultAddress;
		}

		public String getIsMilkCaseInstalled() {
			return isMilkCaseInstalled;
		}
	}
}
