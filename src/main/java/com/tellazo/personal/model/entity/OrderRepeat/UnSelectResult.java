/*
 * Holds a cart result as plain state: totals, the item list, adjustments and a supplier value,
 * each written and read through its own setter and getter with no checks or derivation. Amounts
 * and the supplier value are kept as strings, so any parsing or arithmetic happens in the caller.
 */
package com.tellazo.personal.model.entity.OrderRepeat;

import java.util.List;

public class UnSelectResult {
    /** 最终购物车实付金额 */
    private String cartAmount;
    /**
     * Stored as a string like the amounts; nothing here limits which values it may take.
     */
    private String selectedDiffSupplier;
    /** 购物车中商品种类数量 */
    private int cartNum;
    /** 购物车商品 */
    private List<Items2> items;

    /** 购物车中商品总数量 */
    private int cartTotalNum;
    /** 最终购物车优惠金额 */
    private String cartDiscountAmount;
    /** 调整项 */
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

    public void setItems(List<Items2> items) {
        this.items = items;
    }

    public List<Items2> getItems() {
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
