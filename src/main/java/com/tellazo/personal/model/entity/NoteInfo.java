/*
 * Serializable record of public string fields for a note on an order (order ids, operator, date,
 * operation, description, display flag), read and written directly with no accessors.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

public class NoteInfo implements Serializable{
	// noteInfos
	public String orderId;
	public String operator;
	public String operDate;
	public String operation;
	public String operDesc;
	public String isDisplay;
	public String newOrderId;
}
