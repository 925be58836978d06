/*
 * Event holding a selected AddrInfo; the constructor stores the reference it is given as is.
 */
package com.tellazo.personal.model.Event;

import com.tellazo.personal.model.entity.AddrInfo;

// 选择地址event
public class AddSelectedEvent {
    public AddrInfo addressInfo;
    public AddSelectedEvent(AddrInfo addressInfo){
        this.addressInfo = addressInfo;
    }
}
