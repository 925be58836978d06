/*
 * Groups one ShareInfo, a list of ShareCoupon objects and three text fields into a single mutable
 * holder with plain getters and setters.
 */
package com.tellazo.personal.model.entity.ShareGift;

import java.util.List;

public class ShareGift {

    private ShareInfo shareInfo;
    private List<ShareCoupon> couponList;
    private String getMax;
    private String popMsg;
    private String getDietitianText;

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * The list is stored as given, not copied, so later changes through the caller's reference
     * show here too. Null is accepted.
     */
    public void setCouponList(List<ShareCoupon> couponList) {
        this.couponList = couponList;
    }
    public List<ShareCoupon> getCouponList() {
        return couponList;
    }

    public void setGetMax(String getMax) {
        this.getMax = getMax;
    }
    public String getGetMax() {
        return getMax;
    }

    public void setPopMsg(String popMsg) {
        this.popMsg = popMsg;
    }
    public String getPopMsg() {
        return popMsg;
    }

    public String getGetDietitianText() {
        return getDietitianText;
    }

    public void setGetDietitianText(String getDietitianText) {
        this.getDietitianText = getDietitianText;
    }

    /**
     * Builds a debug string from four of the five fields; getDietitianText is not included. The
     * nested objects print through their own toString, which neither ShareInfo nor ShareCoupon
     * overrides, so they appear as class name and hash.
     */
    @Override
    public String toString() {
        return "ShareGift{" +
                "shareInfo=" + shareInfo +
                ", couponList=" + couponList +
                ", getMax='" + getMax + '\'' +
                ", popMsg='" + popMsg + '\'' +
                '}';
    }
}
