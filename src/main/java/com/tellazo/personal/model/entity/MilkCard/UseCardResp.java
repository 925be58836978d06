/*
 * Carries a card number, password, balance and used amount as strings through plain accessors,
 * with no checks or conversion.
 */
package com.tellazo.personal.model.entity.MilkCard;

public class UseCardResp {
    private String balance;
    private String cardNo;
    private String password;
    /**
     * The explicit null initializer gives the same value a String field gets by default.
     * usedAmount reads null until setUsedAmount is called.
     */
    private String usedAmount=null;

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String getUsedAmount() {
        return usedAmount;
    }

    public void setUsedAmount(String usedAmount) {
        this.usedAmount = usedAmount;
    }
}
