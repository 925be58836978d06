/*
 * Holds the state of one milk card as plain text fields, each read and written through a matching
 * getter and setter with no checks or conversion. No value is computed here. toString is the only
 * method that reads all the fields at once.
 */
package com.tellazo.personal.model.entity.MilkCard;

public class MilkCardInfo {
    /**
     * Balance and useAmount are kept as strings, not numbers, so any arithmetic on them needs
     * parsing by the caller. A field that was never set stays null.
     */
    private String balance;
    private String cardNo;
    private String lastUpdateStamp;
    private String productName;
    private String status;
    private String useAmount;
    private String validityDate;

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

    public void setLastUpdateStamp(String lastUpdateStamp) {
        this.lastUpdateStamp = lastUpdateStamp;
    }

    public String getLastUpdateStamp() {
        return lastUpdateStamp;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setUseAmount(String useAmount) {
        this.useAmount = useAmount;
    }

    public String getUseAmount() {
        return useAmount;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public String getValidityDate() {
        return validityDate;
    }

    /**
     * Builds a debug string that wraps each field in single quotes. A null field prints as the
     * text null inside the quotes, for example balance='null'.
     */
    @Override
    public String toString() {
        return "MilkCardInfo{" +
                "balance='" + balance + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", lastUpdateStamp='" + lastUpdateStamp + '\'' +
                ", productName='" + productName + '\'' +
                ", status='" + status + '\'' +
                ", useAmount='" + useAmount + '\'' +
                ", validityDate='" + validityDate + '\'' +
                '}';
    }
}
