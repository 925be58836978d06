/*
 * Event carrying a supplier id in the public SupplierId field, set by the constructor.
 */
package com.tellazo.personal.model.Event;

/**
 * 当切换店铺信息时传递消息
 */

public class SupplierChangedEvent {

    public String SupplierId;

    public SupplierChangedEvent(String supplierId){
        SupplierId = supplierId;
    }
}
