/*
 * Public fields with no methods. Both item lists use OrderInfo, so callers tell home-delivery and
 * courier items apart only by which list holds them.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An order to confirm, as the server prices it (renew/confirmOrderInfo, productStore/confirmInfo,
 * quick buy): the home-delivery items and the courier items, the default address, the amounts and
 * discounts, and the user's points.
 */
public class ConfirmOrderInfos implements Serializable {
    public List<OrderInfo> cartItems;
    public List<OrderInfo> courierCartItems;
    public AddrInfo defaultAddr;
    public String cityCode;
    public String companyId;
    public String belongPartyId;
    public String supplierPartyId;
    /**
     * orderTotalAmt and cartDiscountAmount are doubles and availablePoints is an int, while the
     * other amounts are strings. The numeric fields read 0 when absent; the strings read null.
     */
    public double orderTotalAmt;
    /** The full-cut discount of the cart. */
    public double cartDiscountAmount;
    public String empDiscountAmt;
    public String spmPriceDiscountAmt;
    public int availablePoints;
    /** The monthly cap of the amount that earns points. */
    public String remainingPoint;
    /** What the dietitian is called in this city (e.g. 营养师). */
    public String dietitianText;
}
