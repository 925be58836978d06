/*
 * Plain holder pairing an ItemPages value with a URL string. Each field is read and written only
 * through its own getter and setter, with no checks.
 */
package com.tellazo.personal.model.entity;

import com.tellazo.personal.model.entity.home.ItemPages;

public class CouponBo {
    private ItemPages milkList;
    private String hasBroughtUrl;
    public ItemPages getMilkList() {
        return milkList;
    }

    public void setMilkList(ItemPages milkList) {
        this.milkList = milkList;
    }

    public String getHasBroughtUrl() {
        return hasBroughtUrl;
    }

    public void setHasBroughtUrl(String hasBroughtUrl) {
        this.hasBroughtUrl = hasBroughtUrl;
    }
}
