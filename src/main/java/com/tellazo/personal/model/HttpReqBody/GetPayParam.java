/*
 * Serializable payment-parameter request built one of three ways: empty for setters, with amount,
 * order and payment method only, or with the login id and full-payment flag as well. The
 * three-argument form leaves userLoginId and isPayFinished null.
 */
package com.tellazo.personal.model.HttpReqBody;

import java.io.Serializable;

/**
 * @Description 获取支付所需的请求字段
 */
public class GetPayParam implements Serializable {

    /*totalAmount	String	T	支付的金额，格式xx.xx*/
    private String totalAmount ;
    /*orderId	String	T	订单号*/
    private String orderId;
    /*payment	String	T	支付方式*/
    private String payment; // 	1 微信  2支付宝
    /*userLoginId	String	T	用户loginId*/
    private String userLoginId ; // 	用户登录Id

    /*isPayFinished	String	T	是否全额付款*/
    private String isPayFinished ; // 	Y 全额付款  N 未全额付款

    /**
     * Calls Object's constructor explicitly; every field stays null until set.
     */
    public GetPayParam() {
        super() ;
    }
    /**
     * payment is a code string per the field note: "1" for WeChat and "2" for Alipay.
     */
    public GetPayParam(String totalAmount, String orderId, String payment) {
        this.totalAmount = totalAmount;
        this.orderId = orderId;
        this.payment = payment;
    }

    /**
     * Full form: isPayFinished takes "Y" for full payment or "N" otherwise, and totalAmount is
     * text shaped like "12.50", per the field notes.
     */
    public GetPayParam(String totalAmount, String orderId, String payment, String userLoginId, String isPayFinished) {
        this.totalAmount = totalAmount;
        this.orderId = orderId;
        this.payment = payment;
        this.userLoginId = userLoginId;
        this.isPayFinished = isPayFinished;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getIsPayFinished() {
        return isPayFinished;
    }

    public void setIsPayFinished(String isPayFinished) {
        this.isPayFinished = isPayFinished;
    }
}
