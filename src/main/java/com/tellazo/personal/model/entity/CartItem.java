package com.tellazo.personal.model.entity;

import java.io.Serializable;

/**
 * One cart item with its delivery plan. Fields are public and start null.
 */
public class CartItem implements Serializable {
    public String itemSeqId;
    public String cityCode;
    public String supplierName;
    public String productName;
    public String itemImg;
    public String price;
    /**
     * "Y" for a supplier's product, which has no delivery plan.
     */
    public String isVendorProduct;
    public String shipModuleName;
    public String startDate;
    public String endate;
    public String unitQuantity;
    public String totalQuantity;
    /**
     * The coupon chosen for this item, null while none is.
     */
    public Coupon coupon;
}
