/*
 * Serializable holder for the values of one created order: a login id, a paid amount and coupon
 * text kept as strings, a boxed numeric order id and an order sign string.
 */
package com.tellazo.personal.model.entity.superMember;

import java.io.Serializable;

/**
 * 创建超级会员订单
 */

public class SVipCreateOrder implements Serializable {
    /**
     * 用户的手机号码
     */
    private String userLoginId;


    /**
     * 订单实付多少金额
     */
    private String orderAmount;


    /**
     * 抵用券的多少钱
     */
    private String couponText;


    /**
     * 订单编号
     */
    private Long spmOrderId;


    /**
     * 订单标识
     */
    private String orderSign;


    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return this.userLoginId;
    }

    /**
     * The amount stays a String, so comparing or summing two amounts requires parsing them first.
     */
    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public String getCouponText() {
        return this.couponText;
    }

    /**
     * The id is a Long, not a long, so it can be null when it was never set.
     */
    public void setSpmOrderId(Long spmOrderId) {
        this.spmOrderId = spmOrderId;
    }

    public Long getSpmOrderId() {
        return this.spmOrderId;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getOrderSign() {
        return this.orderSign;
    }


}
