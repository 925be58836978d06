/*
 * Event with public fields for itemSeqId, cityCode and the item's adapter position.
 */
package com.tellazo.personal.model.Event;

// 删除商品event
public class DeleteCartItemEvent {
    public String itemSeqId;
    public String cityCode;
    public int itemAdapterPosition;
}
