/*
 * Holds one order adjustment record as strings: its own id, type, the order and item sequence it
 * refers to, promotion and rule ids, coupon, amount and text. The class only stores and returns
 * these values; it checks no adjustmentType value and computes nothing, so callers branch on the
 * type text themselves.
 */
package com.tellazo.personal.model.entity.RetailOrder;

import java.io.Serializable;

/**
 * PromoInfos:订单中的优惠调整项
 * adjustmentType可能值为：PROMOTION_ADJUSTMENT（优惠活动）或FEE_RECURRING（运费）
 */
public class PromoInfos implements Serializable {
    private String orderAdjustmentId;
    /**
     * A plain string, so a type value outside the listed ones is stored without error, and
     * comparisons made with equals are exact and case-sensitive.
     */
    private String adjustmentType;
    private String orderId;
    private String itemSeqId;
    private String promoId;
    private String promoRuleId;
    /**
     * The amount is text, so summing adjustments means parsing each one first, and a null amount
     * stays null.
     */
    private String amount;
    private String couponId;
    private String comments;
    private String description; // 满增、折扣等优惠描述


    public void setOrderAdjustmentId(String orderAdjustmentId) {
        this.orderAdjustmentId = orderAdjustmentId;
    }

    public String getOrderAdjustmentId() {
        return orderAdjustmentId;
    }

    public void setAdjustmentType(String adjustmentType) {
        this.adjustmentType = adjustmentType;
    }

    public String getAdjustmentType() {
        return adjustmentType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setItemSeqId(String itemSeqId) {
        this.itemSeqId = itemSeqId;
    }

    public String getItemSeqId() {
        return itemSeqId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public String getPromoId() {
        return promoId;
    }

    public void setPromoRuleId(String promoRuleId) {
        this.promoRuleId = promoRuleId;
    }

    public String getPromoRuleId() {
        return promoRuleId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getComments() {
        return comments;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
