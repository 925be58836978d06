/*
 * Event carrying a shipping address string and an optional address code through getters and
 * setters.
 */
package com.tellazo.personal.model.Event;

/**
 * 地址切换时的event
 */

public class ShippingAddressChangeEvent {
    private String shippingAddress;
    private String addressCode;

    /**
     * With this constructor addressCode stays null, so receivers must handle a missing code.
     */
    public ShippingAddressChangeEvent(String shippingAddress){
        this.shippingAddress = shippingAddress;
    }

    public ShippingAddressChangeEvent(String shippingAddress, String addressCode){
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
