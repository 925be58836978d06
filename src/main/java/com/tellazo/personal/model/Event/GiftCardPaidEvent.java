/*
 * An event that carries the page's extra data string unchanged from the constructor to
 * getExtraData.
 */
package com.tellazo.personal.model.Event;

/**
 * A gift card paid for from the web page; extraData goes back to the page's onGiftCardPaid.
 */
public class GiftCardPaidEvent {
    private String extraData;

    public GiftCardPaidEvent(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
    }
}
