/*
 * Event holding the AddrInfo to delete, stored from the constructor argument in the public
 * mDeleteAddress field.
 */
package com.tellazo.personal.model.Event;

import com.tellazo.personal.model.entity.AddrInfo;

/**
 * 删除地址event
 */

public class DeleteAddressEvent {

    public AddrInfo mDeleteAddress;

    public DeleteAddressEvent(AddrInfo deleteAddress){

        mDeleteAddress = deleteAddress;
    }
}
