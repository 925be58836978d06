/*
 * Holds one entry of four strings (row number, date, type and amount), each with its own setter
 * and getter and no parsing.
 */
package com.tellazo.personal.model.entity;

// 钱包收支明细
public class WalletNotes {
    /**
     * The row number is a String, so sorting entries by it as text would put "10" before "9".
     */
    private String rn;  // 第几条
    private String operDate;    // 操作日期
    private String amountType;  // 收支类型
    private String amount;  // 金额

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setOperDate(String operDate) {
        this.operDate = operDate;
    }

    public String getOperDate() {
        return operDate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getRn() {
        return rn;
    }


}
