/*
 * Wraps a single long stamp, 0 until set, which reads as the epoch start.
 */
package com.tellazo.personal.model.entity.Find;

/**
 * A creation date as sent by the server: time is the epoch millisecond stamp.
 */
public class CreateDate {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
