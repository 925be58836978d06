/*
 * Event with public fields pairing an itemSeqId with a CartItem; there is no constructor.
 */
package com.tellazo.personal.model.Event;

import com.tellazo.personal.model.entity.CartItem;

/**
 * 首页点击事件传送详情页信息
 */

public class ItemToDetailEvent {
    public String itemSeqId;
    public CartItem mCartItemInfo;
}
