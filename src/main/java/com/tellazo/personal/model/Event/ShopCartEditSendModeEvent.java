/*
 * Event with public cart item, itemSeqId and cityCode fields, marked with the com.baoyz.pg
 * Parcelable annotation.
 */
package com.tellazo.personal.model.Event;

import com.baoyz.pg.Parcelable;
import com.tellazo.personal.model.entity.CartItem;

@Parcelable
public class ShopCartEditSendModeEvent {
    public CartItem mCartItemInfo;
    public String itemSeqId;
    public String cityCode;
}
