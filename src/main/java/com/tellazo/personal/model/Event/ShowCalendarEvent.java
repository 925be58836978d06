/*
 * Serializable event that bundles a send-interval event, a send-mode change event and an optional
 * unit-quantity change event, each exposed through a getter and setter.
 */
package com.tellazo.personal.model.Event;

import java.io.Serializable;

public class ShowCalendarEvent implements Serializable {
    private SendIntevalEvent sendIntevalEvent;

    /**
     * Set by both constructors; only unitQuantityChangeEvent depends on which constructor is used.
     */
    private SendModeChangeEvent sendModeChangeEvent;

    private UnitQuantityChangeEvent unitQuantityChangeEvent;// 修改购物车下单日历event

    public ShowCalendarEvent(SendIntevalEvent sendIntevalEvent, SendModeChangeEvent sendModeChangeEvent, UnitQuantityChangeEvent unitQuantityChangeEvent){
        this.sendIntevalEvent = sendIntevalEvent;
        this.sendModeChangeEvent = sendModeChangeEvent;
        this.unitQuantityChangeEvent = unitQuantityChangeEvent;
    }

    /**
     * Leaves unitQuantityChangeEvent null, so getUnitQuantityChangeEvent returns null for events
     * built this way.
     */
    public ShowCalendarEvent(SendIntevalEvent sendIntevalEvent, SendModeChangeEvent sendModeChangeEvent){
        this.sendIntevalEvent = sendIntevalEvent;
        this.sendModeChangeEvent = sendModeChangeEvent;
    }


    public SendIntevalEvent getSendIntevalEvent() {
        return sendIntevalEvent;
    }

    public void setSendIntevalEvent(SendIntevalEvent sendIntevalEvent) {
        this.sendIntevalEvent = sendIntevalEvent;
    }

    public SendModeChangeEvent getSendModeChangeEvent() {
        return sendModeChangeEvent;
    }

    public void setSendModeChangeEvent(SendModeChangeEvent sendModeChangeEvent) {
        this.sendModeChangeEvent = sendModeChangeEvent;
    }

    public UnitQuantityChangeEvent getUnitQuantityChangeEvent() {
        return unitQuantityChangeEvent;
    }

    public void setUnitQuantityChangeEvent(UnitQuantityChangeEvent unitQuantityChangeEvent) {
        this.unitQuantityChangeEvent = unitQuantityChangeEvent;
    }
}
