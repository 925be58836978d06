/*
 * Event with the same fields, constructors and accessors as ShippingAddressChangeEvent, kept as a
 * separate class. Receivers therefore tell the two events apart by type alone, and each kind
 * reaches only its own handlers.
 */
package com.tellazo.personal.model.Event;

/**
 * 地址切换时的event
 */

public class ShippingAddressChangeEvent2 {
    private String shippingAddress;
    private String addressCode;

    /**
     * With this constructor addressCode stays null, so receivers must handle a missing code.
     */
    public ShippingAddressChangeEvent2(String shippingAddress){
        this.shippingAddress = shippingAddress;
    }

    public ShippingAddressChangeEvent2(String shippingAddress, String addressCode){
        this.shippingAddress = shippingAddress;
        this.addressCode = addressCode;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getAddressCode() {
        return addressCode;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }
}
