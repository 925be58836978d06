package com.tellazo.personal.model.entity.retailHome;

import com.tellazo.personal.model.entity.Coupon;
import java.io.Serializable;
import java.util.List;

/**
 * A retail promotion with the coupons the user can apply. selectedPosition is the index of the chosen
 * coupon in couponList, -1 while none is chosen.
 */
public class RetailPromo implements Serializable {
    private String promoName;
    private String promoType;
    private String promoApplyType;
    private String availableNum;
    private List<Coupon> couponList;
    private int selectedPosition = -1;

    public String getPromoName() {
        return promoName;
    }

    public void setPromoName(String promoName) {
        this.promoName = promoName;
    }

    public String getPromoType() {
        return promoType;
    }

    public void setPromoType(String promoType) {
        this.promoType = promoType;
    }

    public String getPromoApplyType() {
        return promoApplyType;
    }

    public void setPromoApplyType(String promoApplyType) {
        this.promoApplyType = promoApplyType;
    }

    public String getAvailableNum() {
        return availableNum;
    }

    public void setAvailableNum(String availableNum) {
        this.availableNum = availableNum;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
