/*
 * Event carrying the payMode string given to its constructor.
 */
package com.tellazo.personal.model.Event;

public class PaySuccessEvent{
    public String payMode;
    public PaySuccessEvent(String payMode){
        this.payMode = payMode;
    }
}
