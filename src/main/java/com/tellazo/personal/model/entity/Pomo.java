/*
 * Describes one promotion channel with an integer amount, a description text, a channel name and a
 * promo id, each with a plain getter and setter.
 */
package com.tellazo.personal.model.entity;

/**
 *  优惠渠道信息
 */
public class Pomo {
    /**
     * promoAmount is an int, unlike the string amounts in the order entities, so it holds whole
     * numbers only and reads 0 when never set.
     */
    private int promoAmount;//优惠金额
    private String promoText;//优惠描述
    private String promoName;//优惠渠道
    private String productPromoId;//优惠渠道ID

    public void setPromoAmount(int promoAmount) {
        this.promoAmount = promoAmount;
    }

    public int getPromoAmount() {
        return promoAmount;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public String getPromoText() {
        return promoText;
    }

    public void setPromoName(String promoName) {
        this.promoName = promoName;
    }

    public String getPromoName() {
        return promoName;
    }

    public void setProductPromoId(String productPromoId) {
        this.productPromoId = productPromoId;
    }

    public String getProductPromoId() {
        return productPromoId;
    }
}
