/*
 * Holder for one card's transaction figures, all kept as strings; callers fill it through setters
 * after default construction, and any field never set stays null.
 */
package com.tellazo.personal.model.HttpReqBody;

public class CardTransReq {

    private String cardNo;
    /**
     * balance and useAmount are strings, so any arithmetic on them needs parsing by the caller; no
     * number format is enforced here.
     */
    private String balance;
    private String useAmount;
    /**
     * lastUpdateStamp and validityDate are stored as the given text, with no parsing or date
     * checks.
     */
    private String lastUpdateStamp;
    private String status;
    private String validityDate;
    private String productName;
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setUseAmount(String useAmount) {
        this.useAmount = useAmount;
    }

    public String getUseAmount() {
        return useAmount;
    }

    public void setLastUpdateStamp(String lastUpdateStamp) {
        this.lastUpdateStamp = lastUpdateStamp;
    }

    public String getLastUpdateStamp() {
        return lastUpdateStamp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }
}
