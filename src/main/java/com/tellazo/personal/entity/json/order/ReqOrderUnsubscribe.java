/*
 * Unsubscribe request with only the implicit public constructor and package-private fields without
 * accessors.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicRequest;

public class ReqOrderUnsubscribe extends BasicRequest {
	String orderId;
	String date;
	String custSignPath;
	String orderItemSeqId;
	long lastUpdatedStamp;

}
