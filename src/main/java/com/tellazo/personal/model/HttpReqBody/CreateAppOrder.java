/*
 * A request body with public fields. The constructor fills the six fields every order needs, and
 * the rest are assigned afterwards, two through setters and the others directly. Fields a flow
 * does not use stay null.
 */
package com.tellazo.personal.model.HttpReqBody;

import java.util.Map;

/**
 * Body of the order creation (order/createAppOrder, renew/renewOrder) and of the three-month
 * activity check: who orders, to which address, for which company, the coupons per cart item
 * (itemSeqId -> coupon id), the points used and whether a milk box is installed.
 */
public class CreateAppOrder {
    public String userLoginId;
    public String contactMechId;
    public String companyId;
    /**
     * The map object is kept as it is passed in, not copied, so changes the caller makes to it
     * before sending show up in the body.
     */
    public Map<String, String> promocodeinfo;
    public String usePoints;
    public String isInstallBox;
    public String orderCreatePayAmount;
    /** "renew" for a renewal; unset for a new order. */
    public String orderCreatType;
    /** 早 or 晚 */
    public String sendTime;
    public String nutritionistNumber;
    /**
     * The two discount amounts and the activity type have no setter, so they are set through the
     * public fields.
     */
    public String empDiscountAmt;
    public String spmDiscountAmt;
    public String activityType;

    public CreateAppOrder(String userLoginId, String contactMechId, String companyId, Map<String, String> promocodeinfo,
                          String usePoints, String isInstallBox) {
        this.userLoginId = userLoginId;
        this.contactMechId = contactMechId;
        this.companyId = companyId;
        this.promocodeinfo = promocodeinfo;
        this.usePoints = usePoints;
        this.isInstallBox = isInstallBox;
    }

    public void setOrderCreatePayAmount(String orderCreatePayAmount) {
        this.orderCreatePayAmount = orderCreatePayAmount;
    }

    public void setNutritionistNumber(String nutritionistNumber) {
        this.nutritionistNumber = nutritionistNumber;
    }
}
