/*
 * Carries a chosen coupon together with its order-line index and, optionally, the line type. All
 * three fields are set only by the constructors.
 */
package com.tellazo.personal.model.Event;

import com.tellazo.personal.model.entity.Coupon;

/**
 * A coupon chosen for the order line at index. Type 1 is a courier line, 2 a door-delivery line.
 */
public class ConponSelectEvent {
    private Coupon coupon;
    private int index;
    private int type;

    /**
     * This constructor leaves type at 0, which is neither the courier value nor the door-delivery
     * value.
     */
    public ConponSelectEvent(Coupon coupon, int index) {
        this.coupon = coupon;
        this.index = index;
    }

    public ConponSelectEvent(Coupon coupon, int index, int type) {
        this(coupon, index);
        this.type = type;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }
}
