/*
 * Message naming one productId, set by its only constructor.
 */
package com.tellazo.personal.model.Event;

public class VolChangeEvent {
    public String productId ;

    public VolChangeEvent(String productId) {
        this.productId = productId;
    }
}
