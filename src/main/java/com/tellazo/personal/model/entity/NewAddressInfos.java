/*
 * Wraps a single list of AddrInfo entries, exposed through accessors named addressInfo even though
 * the field is addrInfo.
 */
package com.tellazo.personal.model.entity;

import java.util.ArrayList;

public class NewAddressInfos {
    private ArrayList<AddrInfo> addrInfo;

    public ArrayList<AddrInfo> getAddressInfo() {
        return addrInfo;
    }

    public void setAddressInfo(ArrayList<AddrInfo> addressInfo) {
        this.addrInfo = addressInfo;
    }
}
