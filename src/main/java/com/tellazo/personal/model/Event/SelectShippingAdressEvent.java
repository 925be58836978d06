/*
 * Carries the address picked on the order page as an event object; the no-argument constructor
 * leaves the address null until setSelectAddress is called.
 */
package com.tellazo.personal.model.Event;

import com.tellazo.personal.model.entity.AddrInfo;

/**
 * 下单页选中的地址实体
 */

public class SelectShippingAdressEvent {
    private AddrInfo selectAddress;

    public SelectShippingAdressEvent(){}
    public SelectShippingAdressEvent(AddrInfo selectAddress){
        this.selectAddress = selectAddress;
    }

    public AddrInfo getSelectAddress() {
        return selectAddress;
    }

    public void setSelectAddress(AddrInfo selectAddress) {
        this.selectAddress = selectAddress;
    }
}
