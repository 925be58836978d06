/*
 * Plain record of one membership payment in which every value, including amounts, dates and the
 * yes/no flag, is a String, so no parsing, formatting or range check happens here; each field has
 * a matching setter and getter and nothing else.
 */
package com.tellazo.personal.model.entity.superMember;

/**
 * 超级会员的信息
 */

public class SuperMemPaymentPay {
    /**
     * 支付超级会员描述
     */
    private String userSuperMemPaymentText;

    /**
     * 支付超级会员费用
     */
    private String userSuperMemPaymentAmont;

    /**
     * 支付超级会员方式
     */
    private String userSuperMemPaymentType;

    /**
     * 支付超级会员日期
     */
    private String userSuperMemPaymentDate;

    /**
     * 超级会员开始时间
     */
    private String userSuperMemStartDate;

    /**
     * 超级会员结束时间
     */
    private String userSuperMemThruDate;

    /**
     * 超级会员支付的外部ORDERID
     */
    private String userSuperMemPaymetOrderId;

    /**
     * 是否是用户手动支付的,1=是，0=不是
     */
    private String isUserPayment;

    public void setUserSuperMemPaymentText(String userSuperMemPaymentText) {
        this.userSuperMemPaymentText = userSuperMemPaymentText;
    }

    public String getUserSuperMemPaymentText() {
        return this.userSuperMemPaymentText;
    }

    /**
     * The amount is text; summing or comparing payments needs parsing by the caller, and a
     * malformed value is stored without complaint.
     */
    public void setUserSuperMemPaymentAmont(String userSuperMemPaymentAmont) {
        this.userSuperMemPaymentAmont = userSuperMemPaymentAmont;
    }

    public String getUserSuperMemPaymentAmont() {
        return this.userSuperMemPaymentAmont;
    }

    public void setUserSuperMemPaymentType(String userSuperMemPaymentType) {
        this.userSuperMemPaymentType = userSuperMemPaymentType;
    }

    public String getUserSuperMemPaymentType() {
        return this.userSuperMemPaymentType;
    }

    /**
     * The payment date is a separate field from the start date, so the two may hold different
     * values.
     */
    public void setUserSuperMemPaymentDate(String userSuperMemPaymentDate) {
        this.userSuperMemPaymentDate = userSuperMemPaymentDate;
    }

    public String getUserSuperMemPaymentDate() {
        return this.userSuperMemPaymentDate;
    }

    /**
     * Start and end dates are separate strings with no check that the start precedes the end;
     * whatever format is set is kept as is.
     */
    public void setUserSuperMemStartDate(String userSuperMemStartDate) {
        this.userSuperMemStartDate = userSuperMemStartDate;
    }

    public String getUserSuperMemStartDate() {
        return this.userSuperMemStartDate;
    }

    public void setUserSuperMemThruDate(String userSuperMemThruDate) {
        this.userSuperMemThruDate = userSuperMemThruDate;
    }

    public String getUserSuperMemThruDate() {
        return this.userSuperMemThruDate;
    }

    public void setUserSuperMemPaymetOrderId(String userSuperMemPaymetOrderId) {
        this.userSuperMemPaymetOrderId = userSuperMemPaymetOrderId;
    }

    public String getUserSuperMemPaymetOrderId() {
        return this.userSuperMemPaymetOrderId;
    }

    /**
     * The flag is compared as text, so "1" and "0" are the expected values; null or any other
     * string is stored unchanged.
     */
    public void setIsUserPayment(String isUserPayment) {
        this.isUserPayment = isUserPayment;
    }

    public String getIsUserPayment() {
        return this.isUserPayment;
    }


}
