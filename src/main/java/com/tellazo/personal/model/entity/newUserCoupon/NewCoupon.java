/*
 * Holds one coupon template's promotion data as plain fields with unchecked setters and getters;
 * CouponGroupList gathers these into groups. It has the same fields as ShareCoupon, except that it
 * has no activation flag and counts sends as int rather than long. Unset strings stay null and
 * unset numbers stay 0.
 */
package com.tellazo.personal.model.entity.newUserCoupon;

public class NewCoupon {

    private String promoId;
    private String promoName;
    private String promoRuleId;
    private String promoRuleName;
    private String couponAmount;
    private String promoGroupDesc;
    private String templateType;
    /**
     * This is an int, so converting from ShareCoupon's long sendNumber needs a cast that drops
     * high bits above Integer.MAX_VALUE. For example, 3000000000L cast to int becomes -1294967296.
     */
    private int sendNumber;
    private String sendChannel;
    /**
     * No link between these three long values is enforced here, so a thruDate earlier than
     * fromDate is stored as is.
     */
    private long fromDate;
    private long thruDate;
    private long validTime;

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }
    public String getPromoId() {
        return promoId;
    }

    public void setPromoName(String promoName) {
        this.promoName = promoName;
    }
    public String getPromoName() {
        return promoName;
    }

    public void setPromoRuleId(String promoRuleId) {
        this.promoRuleId = promoRuleId;
    }
    public String getPromoRuleId() {
        return promoRuleId;
    }

    public void setPromoRuleName(String promoRuleName) {
        this.promoRuleName = promoRuleName;
    }
    public String getPromoRuleName() {
        return promoRuleName;
    }

    /**
     * The amount is kept as text, so callers must parse it before any comparison or sum.
     */
    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }
    public String getCouponAmount() {
        return couponAmount;
    }

    public void setPromoGroupDesc(String promoGroupDesc) {
        this.promoGroupDesc = promoGroupDesc;
    }
    public String getPromoGroupDesc() {
        return promoGroupDesc;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }
    public String getTemplateType() {
        return templateType;
    }

    public void setSendNumber(int sendNumber) {
        this.sendNumber = sendNumber;
    }
    public int getSendNumber() {
        return sendNumber;
    }

    public void setSendChannel(String sendChannel) {
        this.sendChannel = sendChannel;
    }
    public String getSendChannel() {
        return sendChannel;
    }

    public void setFromDate(long fromDate) {
        this.fromDate = fromDate;
    }
    public long getFromDate() {
        return fromDate;
    }

    public void setThruDate(long thruDate) {
        this.thruDate = thruDate;
    }
    public long getThruDate() {
        return thruDate;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
    public long getValidTime() {
        return validTime;
    }
}
