/*
 * Serializable pair of a card number and the text explaining why that card's share of a payment
 * failed; both are plain strings, null until set.
 */
package com.tellazo.personal.model.entity.MilkCard;

import java.io.Serializable;

/**
 * A milk card whose part of a payment failed, with the reason.
 */
public class PayFailInfos implements Serializable {
    private String cardNo;
    private String failReason;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
