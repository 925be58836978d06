/*
 * Summarizes a cart: its amount and discount amount as strings, two item counts as ints, a
 * selectedDiffSupplier string, and the lists of Items and Adjustments. Each value passes through a
 * plain getter and setter, and nothing here recomputes the totals from the items.
 */
package com.tellazo.personal.model.entity.OrderRepeat;

import java.util.List;

public class CartInfo {
    private String cartAmount;
    private List<Items> items;
    /**
     * cartTotalNum and cartNum are primitive ints, so an unset count reads 0 rather than null,
     * unlike the string fields. Neither count is derived from the size of items here.
     */
    private int cartTotalNum;
    private String selectedDiffSupplier;
    private int cartNum;
    private String cartDiscountAmount;
    /**
     * Adjustments has no fields, so this list conveys nothing beyond its size and which elements
     * are null.
     */
    private List<Adjustments> adjustments;

    public void setCartAmount(String cartAmount) {
        this.cartAmount = cartAmount;
    }

    public String getCartAmount() {
        return cartAmount;
    }

    public void setSelectedDiffSupplier(String selectedDiffSupplier) {
        this.selectedDiffSupplier = selectedDiffSupplier;
    }

    public String getSelectedDiffSupplier() {
        return selectedDiffSupplier;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    public int getCartNum() {
        return cartNum;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setCartTotalNum(int cartTotalNum) {
        this.cartTotalNum = cartTotalNum;
    }

    public int getCartTotalNum() {
        return cartTotalNum;
    }

    public void setCartDiscountAmount(String cartDiscountAmount) {
        this.cartDiscountAmount = cartDiscountAmount;
    }

    public String getCartDiscountAmount() {
        return cartDiscountAmount;
    }

    public void setAdjustments(List<Adjustments> adjustments) {
        this.adjustments = adjustments;
    }

    public List<Adjustments> getAdjustments() {
        return adjustments;
    }
}
