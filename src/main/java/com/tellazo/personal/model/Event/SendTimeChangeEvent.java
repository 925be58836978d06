/*
 * Event carrying a start time and an end time as strings, both set by its only constructor.
 */
package com.tellazo.personal.model.Event;

/**
 * 改变商品详情页送货时间event
 */

public class SendTimeChangeEvent {

    public String startTime;
    public String endTime;

    public SendTimeChangeEvent(String startTime, String endTime){
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
