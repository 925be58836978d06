/*
 * An event holding only the order-line index, set once in the constructor.
 */
package com.tellazo.personal.model.Event;

/**
 * The coupon of the order line at index is given up.
 */
public class ConponCancelEvent {
    private int index;

    public ConponCancelEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
