/*
 * Request holding a byte increment, set only by the constructor.
 */
package com.tellazo.personal.entity.json.misc;

import com.tellazo.personal.entity.json.BasicRequest;

public class ReqUpdateFlowBytes extends BasicRequest {
	private long incBytes;

	public ReqUpdateFlowBytes(long incB) {
		incBytes = incB;
	}
}
