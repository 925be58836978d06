/*
 * Holds a list of RetailAddrInfo address records; getAddrInfo returns null until setAddrInfo has
 * stored a list.
 */
package com.tellazo.personal.model.entity.retailAddress;

import java.util.ArrayList;

public class AddressListBean {
    private ArrayList<RetailAddrInfo> addrInfo;

    public ArrayList<RetailAddrInfo> getAddrInfo() {
        return addrInfo;
    }

    public void setAddrInfo(ArrayList<RetailAddrInfo> addrInfo) {
        this.addrInfo = addrInfo;
    }
}
