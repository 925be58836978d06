/*
 * Serializable event carrying one address string, set in the constructor. toString wraps the
 * address in quotes, for example LocationAddressChangeEvent{address='X'}.
 */
package com.tellazo.personal.model.Event;

import java.io.Serializable;

/**
 * 当定位改变是广播给未定位的页面
 */

public class LocationAddressChangeEvent implements Serializable{

    public String address;

    public LocationAddressChangeEvent(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "LocationAddressChangeEvent{" +
                "address='" + address + '\'' +
                '}';
    }
}
