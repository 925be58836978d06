/*
 * Event with public fields only; selected is a String, not a boolean, set alongside supplier,
 * vendor and city ids.
 */
package com.tellazo.personal.model.Event;

/**
 * 改变店铺选中状态
 */

public class CheckSupplierEvent {
    public String selected;
    public String supplierId;
    public String vendorId;
    public String cityCode;
    public String useSpmPrice;
}
