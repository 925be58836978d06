/*
 * Carries an order id, its status and a list of Items; being Serializable, it can only be written
 * if the list and its elements are serializable too.
 */
package com.tellazo.personal.model.HttpReqBody;

import java.io.Serializable;
import java.util.List;

public class OrderCalendarReq implements Serializable{
    public String orderStatus;
    public String orderId;
    public List<Items> items;

}
