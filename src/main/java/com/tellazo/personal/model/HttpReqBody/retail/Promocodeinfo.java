/*
 * Two strings describing one promotion, kept as they arrive.
 */
package com.tellazo.personal.model.HttpReqBody.retail;

import java.io.Serializable;

/**
 * A promotion applied to an order in the order list: its text and the amount it takes off.
 */
public class Promocodeinfo implements Serializable {
    private String comments;
    /**
     * The amount is text and is never parsed here, so its sign, decimals and format are whatever
     * the data held.
     */
    private String amount;

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getComments() {
        return comments;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }
}
