/*
 * Holds one coupon's promotion data as plain mutable fields. Each field has a setter and getter
 * that store and return the value unchanged, with no checks. Instances sit in the coupon list of
 * ShareGift in the same package. Until set, every field keeps the Java default: null for the
 * strings and 0 for the long fields.
 */
package com.tellazo.personal.model.entity.ShareGift;

public class ShareCoupon {
    private String promoId;
    private String promoName;
    private String promoRuleId;
    private String promoRuleName;
    private String couponAmount;
    private String promoGroupDesc;
    private String templateType;
    /**
     * Declared long, while NewCoupon keeps the same-named count as int. Values copied from there
     * widen without loss, but values copied the other way may not fit.
     */
    private long sendNumber;
    private String sendChannel;
    /**
     * fromDate, thruDate and validTime are raw long numbers. Nothing here relates them or checks
     * that fromDate comes before thruDate.
     */
    private long fromDate;
    private long thruDate;
    private long validTime;

    /**
     * This is a string rather than a boolean, so it can hold any text, or null when never set.
     * Callers must agree on which values mean what.
     */
    private String isActivated;

    /**
     * The setters accept null and any text, so blank ids or amounts are stored just as given.
     */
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
     * The coupon amount is text, so no numeric range is enforced and any arithmetic on it needs
     * parsing by the caller first.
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

    public void setSendNumber(long sendNumber) {
        this.sendNumber = sendNumber;
    }
    public long getSendNumber() {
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

    public void setIsActivated(String isActivated) {
        this.isActivated = isActivated;
    }
    public String getIsActivated() {
        return isActivated;
    }
}
