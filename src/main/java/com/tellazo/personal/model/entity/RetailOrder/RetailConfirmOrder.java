/*
 * Carries the confirm-order result: the Items to buy, the product total, the promotion amount, a
 * RetailPromo list, the shipping fee and the estimated shipping time. Each accessor only stores or
 * returns its field, with amounts as strings and no totals derived here. Unlike Items and
 * OrderListItem, it does not implement Serializable.
 */
package com.tellazo.personal.model.entity.RetailOrder;

import com.tellazo.personal.model.entity.RetailCart.Items;
import com.tellazo.personal.model.entity.retailHome.RetailPromo;

import java.util.List;

/**
 * RetailConfirmOrder:零售确认订单的返回内容
 */
public class RetailConfirmOrder {
    private List<Items> items;
    /**
     * The accessors keep the spelling Amout, as in getProductTotalAmout and getPromoAmout, so
     * callers must use those exact names.
     */
    private String productTotalAmout;
    private String promoAmout;
    private List<RetailPromo> promoList;
    private String shipFee;
    private String shipEstimateTime;

    public void setShipFee(String shipFee) {
        this.shipFee = shipFee;
    }

    public String getShipFee() {
        return shipFee;
    }

    public void setShipEstimateTime(String shipEstimateTime) {
        this.shipEstimateTime = shipEstimateTime;
    }

    public String getShipEstimateTime() {
        return shipEstimateTime;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setProductTotalAmout(String productTotalAmout) {
        this.productTotalAmout = productTotalAmout;
    }

    public String getProductTotalAmout() {
        return productTotalAmout;
    }

    public void setPromoAmout(String promoAmout) {
        this.promoAmout = promoAmout;
    }

    public String getPromoAmout() {
        return promoAmout;
    }

    public List<RetailPromo> getPromoList() {
        return promoList;
    }

    public void setPromoList(List<RetailPromo> promoList) {
        this.promoList = promoList;
    }
}
