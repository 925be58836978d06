/*
 * Mutable, Serializable and cloneable delivery plan. Its clone is shallow, which is enough because
 * every field is a String or an int.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

/**
 * The delivery plan of a product (送货信息): send mode, interval, quantity per delivery and dates.
 * Fields are public and start null (unitQuantity 0).
 */
public class ProductSendInfo implements Serializable, Cloneable {
    public String productId;
    public String cityCode;
    public String contactMechId;
    public String shipModuleId;
    public String shipModuleName;
    public String shipModuleType;
    public String minOrderTotalMilk;
    public String inteval;
    /**
     * The only primitive field, defaulting to 0; totalQuantity and the dates stay strings to
     * parse.
     */
    public int unitQuantity;
    public String totalQuantity;
    public String startDate;
    public String endate;
    /** The delivery mode as the calendar shows it. */
    public String shipModuleStr;
    /** The shortest order span in days, as a number string (ShopCartCalendarPopup). */
    public String minOrderDuration;
    /** Whether the super-member price applies, handed on to the cart change. */
    public String useSpmPrice;

    /** A copy to edit; OrderSendModePopupV2 hands it back when the server confirms the change. */
    @Override
    public ProductSendInfo clone() throws CloneNotSupportedException {
        // Object.clone copies each field. The throws clause never fires here, because the class
        // implements Cloneable.
        return (ProductSendInfo) super.clone();
    }
}
