/*
 * Holds one date as a long, 0 until set; multiply by 1000 before handing it to Date or Calendar.
 */
package com.tellazo.personal.model.entity.OrderPause;

/**
 * One day that order/getDate offers for a pause or an unsubscribe: epoch seconds of its local midnight.
 */
public class GetDateResponse {
    private long date;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
