/*
 * Request body for the prepay call. It names the order, the user, the city and company, the
 * amount, the channel and the business line, all as plain strings. The class only stores them, so
 * every field left unset stays null.
 */
package com.tellazo.personal.model.HttpReqBody.retail;

/**
 * Asks for the prepay parameters of an order: paymentMethod is the channel (ALIPAY_APP,
 * WECHATPAY_APP, UNIONPAY_APP_UP...), salesMethodTypeId the business line (RETAIL, periodic, member).
 */
public class GetRetailPay {
    private String cityCode;
    private String companyId;
    private String orderId;
    private String userLoginId;
    /**
     * The amount is text, so its format is kept exactly as the caller writes it; nothing here
     * parses it, rounds it or checks it against the order.
     */
    private String paymentAmount;
    private String paymentMethod;
    private String salesMethodTypeId;
    /**
     * A free string with no default: it is null until set, and no allowed values are enforced.
     */
    private String isAutoPay;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setSalesMethodTypeId(String salesMethodTypeId) {
        this.salesMethodTypeId = salesMethodTypeId;
    }

    public String getSalesMethodTypeId() {
        return salesMethodTypeId;
    }

    public void setIsAutoPay(String isAutoPay) {
        this.isAutoPay = isAutoPay;
    }

    public String getIsAutoPay() {
        return isAutoPay;
    }
}
