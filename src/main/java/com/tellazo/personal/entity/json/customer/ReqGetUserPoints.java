/*
 * Adds no fields; the request carries only what BasicRequest defines.
 */
package com.tellazo.personal.entity.json.customer;

import com.tellazo.personal.entity.json.BasicRequest;

public class ReqGetUserPoints extends BasicRequest {
}
