/*
 * Carries a single int type set in the constructor; receivers tell events apart by comparing it,
 * since no other data travels with it.
 */
package com.tellazo.personal.model.Event;

/**
 * An event that carries only a type: 1 asks the coupon pages (my coupons, coupon centre, super
 * member) to load their data again after a coupon was claimed.
 */
public class NoBodyEvent {
    private int type;

    public NoBodyEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
