/*
 * Response carrying an account status code.
 */
package com.tellazo.personal.entity.json.misc;

import com.tellazo.personal.entity.json.BasicResponse;

public class ResCheckAccountState extends BasicResponse {
	private int accountStatus;
	public final static int ACCOUNT_STATUS_VALID = 1;
	public final static int ACCOUNT_STATUS_INVALID = 2;

	public int getAccountStatus() {
		return accountStatus;
	}

	/**
	 * True only for status 1, so 2, any other code and the unset default 0 all give false.
	 */
	public boolean isAccountValid() {
		return ACCOUNT_STATUS_VALID == accountStatus;
	}

	public void setAccountStatus(int accountStatus) {
		this.accountStatus = accountStatus;
	}
}
