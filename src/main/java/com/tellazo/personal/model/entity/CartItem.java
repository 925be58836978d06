/*
 * All fields are public strings apart from coupon, with no checks. Nothing keeps the dates,
 * quantities and totalAmount consistent with each other.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

/**
 * One item of the subscription cart with its delivery plan, as the cart and the order
 * confirmation return it. Fields are public and start null.
 */
public class CartItem implements Serializable {
    public String itemSeqId;
    public String productId;
    public String cityCode;
    public String supplierId;
    public String supplierName;
    public String productName;
    public String itemImg;
    public String price;
    /**
     * "Y" for a supplier's product, which has no delivery plan.
     */
    public String isVendorProduct;
    public String shipModuleId;
    public String shipModuleName;
    public String shipModuleType;
    public String modeClickId;
    public String minOrderDuration;
    public String minOrderTotalMilk;
    /**
     * The field is spelled inteval, and endate below is spelled likewise; mapping by field name
     * needs those exact spellings.
     */
    public String inteval;
    public String startDate;
    public String endate;
    /**
     * Quantities are text, so any sum or product over them must parse them first.
     */
    public String unitQuantity;
    public String totalQuantity;
    /**
     * The price of the whole plan.
     */
    public String totalAmount;
    /**
     * "Y" while the item is ticked for checkout.
     */
    public String selected;
    /**
     * "Y" when the product can still be delivered to the chosen city and supplier.
     */
    public String canShip;
    public String useSpmPrice;
    /**
     * The coupon chosen for this item, null while none is.
     */
    public Coupon coupon;

    @Override
    public String toString() {
        // Prints only the id, name, dates and quantities; prices, flags and coupon are left out.
        return "CartItem{itemSeqId='" + itemSeqId + "', productName='" + productName + "', startDate='" + startDate
                + "', endate='" + endate + "', unitQuantity='" + unitQuantity + "', totalQuantity='" + totalQuantity + "'}";
    }
}
