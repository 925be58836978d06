/*
 * Event wrapping one CountByCartItem, passed to the constructor and exposed as a public field.
 */
package com.tellazo.personal.model.Event;

import com.tellazo.personal.model.entity.CountByCartItem;

/**
 * 统计新的奶品总量
 */

public class CountByCartItemEvent {
    public CountByCartItem countByCartItem;

    public CountByCartItemEvent(CountByCartItem countByCartItem) {
        this.countByCartItem = countByCartItem;
    }
}
