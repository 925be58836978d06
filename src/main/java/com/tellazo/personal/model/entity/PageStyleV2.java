/*
 * Style data for a page section: background color, title URL, a styleTest string and a list of
 * CouponBo entries in place of the ItemPages list used by PageStyle.
 */
package com.tellazo.personal.model.entity;

import java.util.List;

public class PageStyleV2 {
    private String backgroundColor;
    /**
     * couponBoList is stored and returned by reference, so edits made by a caller are visible
     * through this object.
     */
    private List<CouponBo> couponBoList;
    private String titleUrl;
    private String styleTest;

    public String getStyleTest() {
        return styleTest;
    }

    public void setStyleTest(String styleTest) {
        this.styleTest = styleTest;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public List<CouponBo> getCouponBoList() {
        return couponBoList;
    }

    public void setCouponBoList(List<CouponBo> couponBoList) {
        this.couponBoList = couponBoList;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
