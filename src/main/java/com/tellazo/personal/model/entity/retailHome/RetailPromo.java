/*
 * Holds a promotion's type, name, count, apply type and coupons, plus the selection index the UI
 * writes back. getSelectedCoupon turns that index into a Coupon by walking couponList and counting
 * only usable entries, so unusable coupons sitting between them do not shift the index.
 */
package com.tellazo.personal.model.entity.retailHome;

import com.tellazo.personal.model.entity.Coupon;

import java.io.Serializable;
import java.util.List;

/**
 * A promotion offered at checkout or on a product, with the coupons it holds. selectedPosition is
 * local: the coupon the user chose, as an index among the usable coupons (available "Y", in list
 * order, as the coupon picker lists them), -1 for none.
 */
public class RetailPromo implements Serializable {
    private String promoType;
    private String promoName;
    private String availableNum;
    /** What the promo reduces, e.g. "SHIPFEE" for the shipping fee. */
    private String promoApplyType;
    private List<Coupon> couponList;
    /**
     * Starts at -1, so a new promo has no coupon chosen until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public void setPromoType(String promoType) {
        this.promoType = promoType;
    }

    public String getPromoType() {
        return promoType;
    }

    public void setPromoName(String promoName) {
        this.promoName = promoName;
    }

    public String getPromoName() {
        return promoName;
    }

    public void setAvailableNum(String availableNum) {
        this.availableNum = availableNum;
    }

    public String getAvailableNum() {
        return availableNum;
    }

    public void setPromoApplyType(String promoApplyType) {
        this.promoApplyType = promoApplyType;
    }

    public String getPromoApplyType() {
        return promoApplyType;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The chosen coupon, or null when none is chosen.
     */
    public Coupon getSelectedCoupon() {
        int index = -1;
        for (Coupon coupon : couponList) {
            // ++index runs only for available coupons because && short-circuits; with availability
            // Y, N, Y and selectedPosition 1 the indexes go 0, skipped, 1, and the third coupon is
            // returned. With -1 no index ever matches, so the loop ends and null comes back.
            if ("Y".equals(coupon.getAvailable()) && ++index == selectedPosition) {
                return coupon;
            }
        }
        return null;
    }
}
