/*
 * Event pairing a contactMechId string with an AddrInfo through private fields with getters and
 * setters. With only the default constructor, both fields stay null until their setters are
 * called.
 */
package com.tellazo.personal.model.Event;

import com.tellazo.personal.model.entity.AddrInfo;

public class BuySelectAddressEvent {
    private String contactMechId;
    private AddrInfo addrInfo;

    public String getContactMechId() {
        return contactMechId;
    }

    public void setContactMechId(String contactMechId) {
        this.contactMechId = contactMechId;
    }

    public AddrInfo getAddrInfo() {
        return addrInfo;
    }

    public void setAddrInfo(AddrInfo addrInfo) {
        this.addrInfo = addrInfo;
    }
}
