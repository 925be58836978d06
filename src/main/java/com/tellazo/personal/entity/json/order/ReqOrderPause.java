/*
 * Pause request whose constructor and fields are package-private, so only same-package code can
 * build and fill it.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicRequest;

import java.util.List;

public class ReqOrderPause extends BasicRequest {
	String orderId;
	List<String> pausedays;
	String custSignPath;
	String itemSeqId;
	long lastUpdatedStamp;

	ReqOrderPause() {
	}
}
