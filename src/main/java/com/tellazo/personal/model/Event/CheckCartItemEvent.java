/*
 * Event with plain public fields naming a cart item, its supplier and city, a boolean selection
 * and useSpmPrice.
 */
package com.tellazo.personal.model.Event;

/**
 * 修改选中判断计算总价
 */

public class CheckCartItemEvent {
    public String itemSeqId;
    public String supplierId;
    public String cityCode;
    public boolean selectItem;
    public String useSpmPrice;

}
