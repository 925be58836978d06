/*
 * Holds one retail cart snapshot as plain mutable state: cart-level totals and promotion text as
 * strings, plus two lists of Items held as items and inactiveItems. Every accessor only reads or
 * assigns its field, so no total is recomputed when a list changes, and callers must keep the
 * totals and lists consistent themselves.
 */
package com.tellazo.personal.model.entity.RetailCart;

import java.util.List;

/**
 * CartInfo:零售购物车内容
 */
public class CartInfo {

    /**
     * Amounts and counts are kept as strings, so any sum or comparison needs parsing by the
     * caller, and a null stays null.
     */
    private String totalAmount;  // 不含优惠活动
    private String totalQuantity;
    private String totalItem;  //购物车商品的SKU数。
    private String promoId;   // 特惠
    private String promoAmount; // 满减活动优惠
    private String promoMsg;  // 满减活动描述

    /**
     * The setters store the given list reference itself, so later changes to that list show
     * through this object.
     */
    private List<Items> items;
    private List<Items> inactiveItems;

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalItem(String totalItem) {
        this.totalItem = totalItem;
    }

    public String getTotalItem() {
        return totalItem;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public String getPromoId() {
        return promoId;
    }

    public void setPromoAmount(String promoAmount) {
        this.promoAmount = promoAmount;
    }

    public String getPromoAmount() {
        return promoAmount;
    }

    public void setPromoMsg(String promoMsg) {
        this.promoMsg = promoMsg;
    }

    public String getPromoMsg() {
        return promoMsg;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public List<Items> getItems() {
        return items;
    }

    public List<Items> getInactiveItems() {
        return inactiveItems;
    }

    public void setInactiveItems(List<Items> inactiveItems) {
        this.inactiveItems = inactiveItems;
    }

    /**
     * Builds debug text from the fields in declaration order, and the lists are printed through
     * their own toString.
     */
    @Override
    public String toString() {
        return "CartInfo{" +
                "totalAmount='" + totalAmount + '\'' +
                ", totalQuantity='" + totalQuantity + '\'' +
                ", totalItem='" + totalItem + '\'' +
                ", promoId='" + promoId + '\'' +
                ", promoAmount='" + promoAmount + '\'' +
                ", promoMsg='" + promoMsg + '\'' +
                ", items=" + items +
                '}';
    }

}
