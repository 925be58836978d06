/*
 * Adds no fields of its own beyond those inherited from BasicRequest.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicRequest;

public class ReqOrderChangeSubmit extends BasicRequest {
}
