/*
 * Serializable pair of a card number and the amount charged to it. The amount stays a string, so a
 * caller summing several cards must parse each one.
 */
package com.tellazo.personal.model.entity.MilkCard;

import java.io.Serializable;

/**
 * A milk card whose part of a payment succeeded, with the amount paid.
 */
public class PaySuccessInfos implements Serializable {
    private String cardNo;
    private String amount;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
