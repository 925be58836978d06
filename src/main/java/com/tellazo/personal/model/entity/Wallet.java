/*
 * Serializable record of a balance, an open flag and a card number, all strings with plain
 * accessors.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

// 钱包
public class Wallet implements Serializable{
    private String balance; // 钱包余额
    /**
     * Kept as a String rather than a boolean, so the accepted values are decided by whoever fills
     * it; nothing here interprets them.
     */
    private String isOpenCard;  // 是否开通了钱包服务
    private String cardNo;  // 开通钱包后的卡号

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIsOpenCard() {
        return isOpenCard;
    }

    public void setIsOpenCard(String isOpenCard) {
        this.isOpenCard = isOpenCard;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
