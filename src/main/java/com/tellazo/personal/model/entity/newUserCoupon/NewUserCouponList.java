/*
 * Top-level holder for the new-user coupon view. It holds two image URLs, a hasBeenApplied string
 * and a list of coupon groups, each group holding NewCoupon templates. Accessors store and return
 * values with no checks or copying.
 */
package com.tellazo.personal.model.entity.newUserCoupon;

import java.util.List;

public class NewUserCouponList {

    private String topImgUrl;

    private String bottomImgUrl;

    /**
     * Kept as a string, so null, empty and any other text are all possible, and the reader must
     * interpret the value.
     */
    private String hasBeenApplied;

    private List<CouponGroupList> couponGroupList;

    public String getHasBeenApplied() {
        return hasBeenApplied;
    }

    public void setHasBeenApplied(String hasBeenApplied) {
        this.hasBeenApplied = hasBeenApplied;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
    }
    public String getTopImgUrl() {
        return topImgUrl;
    }

    public void setBottomImgUrl(String bottomImgUrl) {
        this.bottomImgUrl = bottomImgUrl;
    }
    public String getBottomImgUrl() {
        return bottomImgUrl;
    }


    public void setCouponGroupList(List<CouponGroupList> couponGroupList) {
        this.couponGroupList = couponGroupList;
    }
    public List<CouponGroupList> getCouponGroupList() {
        return couponGroupList;
    }

    /**
     * Prints the two image URLs and the group list but leaves out hasBeenApplied. Each group
     * prints through Object's default toString, since CouponGroupList does not override it.
     */
    @Override
    public String toString() {
        return "NewUserCouponList{" +
                "topImgUrl='" + topImgUrl + '\'' +
                ", bottomImgUrl='" + bottomImgUrl + '\'' +
                ", couponGroupList=" + couponGroupList +
                '}';
    }
}
