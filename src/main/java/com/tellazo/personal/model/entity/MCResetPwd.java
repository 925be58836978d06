/*
 * Holder for four string fields: resetPwd, success, transNo and paymentState. success is text, not
 * a boolean, so callers compare string values. Each accessor only reads or writes its own field.
 */
package com.tellazo.personal.model.entity;

public class MCResetPwd {
    private String resetPwd;
    private String success;
    private String transNo;
    private String paymentState;
    public void setResetPwd(String resetPwd) {
        this.resetPwd = resetPwd;
    }

    public String getResetPwd() {
        return resetPwd;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getSuccess() {
        return success;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setPaymentState(String paymentState) {
        this.paymentState = paymentState;
    }

    public String getPaymentState() {
        return paymentState;
    }
}
