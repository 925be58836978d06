/*
 * Event holding the AddrInfo to update, stored from the constructor argument in the public
 * mUpdateAddress field.
 */
package com.tellazo.personal.model.Event;

import com.tellazo.personal.model.entity.AddrInfo;

/**
 * 设计默认地址event
 */

public class SetAddressDefaultEvent {

    public AddrInfo mUpdateAddress;

    public SetAddressDefaultEvent(AddrInfo updateAddress){

        mUpdateAddress = updateAddress;
    }
}
