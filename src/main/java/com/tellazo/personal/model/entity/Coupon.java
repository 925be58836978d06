/*
 * A serializable coupon record that covers both the offer definition and one held coupon. The
 * offer side is the promo id, name, money, type, apply scope, rule type and link. The held side is
 * couponId, availability, validity dates and display texts. All values except the link are Strings
 * behind private fields with plain getters and setters. The only constructor takes eleven of them.
 * The TYPE_ORDER, TYPE_SHIP_FEE and TYPE_ITEM constants match ruleType values, and promoUrlPo
 * nests the link details in PromoUrlPo.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

public class Coupon implements Serializable {

    private String promoId; //优惠券内部ID
    private String promoName; //优惠券名称
    private String promoMoney; //优惠金额
    private String promoType; //优惠券类型 :PROMO_COUPON_FRONT : a优惠券；PROMO_COUPON_OFFLINE ：b优惠券
    private String promoApplyType; //promoCategory  应用范围   ：PROMO_COUPON_SE 全局优惠券；PROMO_COUPON_SST 针对特定市场的优惠券；PROMO_COUPON_PRODUCT 针对特定产品的优惠券
    private String ruleType;// ORDER 全场订单优惠券；SHIPFEE 免运费券；ITEM 单品优惠券

    /**
     * Must stay a Serializable type. Coupon is Serializable, so a non-null field of a
     * non-serializable type here would make Java serialization of the coupon throw
     * NotSerializableException.
     */
    private PromoUrlPo promoUrlPo; //跳转链接（可能为商品详情、购物车、页面内部、或者外部链接） 单品优惠券限定使用品类的url
    private String promoRuleText; //内容提示
    private String promoDate; //使用日期   周三、周四
    /**
     * Kept as text, so the 0h, 1h and -1h values are compared as strings, not parsed as numbers.
     */
    private String discountType; // 防刷类型 0h：不限制 1h；非会员不得领取 -1h：会员不得领取

    private String couponId; // 优惠券内部Id
    /**
     * A String, not a boolean, so checks must compare text; a null value is neither true nor
     * false.
     */
    private String available;// true or false
    private String cityName; //适用市场名称      rejectReason
    private String formDate;//有效期开始时间  fromDate
    private String thruDate;//有效期结束时间  thruDate
    private String promoDescribe;//优惠券描述   rejectReason
    private String promoTypes;//优惠券类型文字标注:a/b优惠券   rejectReason
    private String promoRules; //使用规范文字标注   rejectReason
    private String promoRulesImg;//使用规范图片图标   rejectReason

    /**
     * The only constructor, so there is no no-argument form. All eleven parameters are Strings, so
     * swapping two of them (for example formDate and thruDate) compiles silently. promoApplyType,
     * ruleType, promoUrlPo, promoRuleText, promoDate, discountType, couponId and available are
     * left null and must be set afterwards.
     */
    public Coupon(String promoId, String promoName, String promoMoney, String promoType, String cityName, String formDate, String thruDate, String promoDescribe, String promoTypes, String promoRules, String promoRulesImg) {
        this.promoId = promoId;
        this.promoName = promoName;
        this.promoMoney = promoMoney;
        this.promoType = promoType;
        this.cityName = cityName;
        this.formDate = formDate;
        this.thruDate = thruDate;
        this.promoDescribe = promoDescribe;
        this.promoTypes = promoTypes;
        this.promoRules = promoRules;
        this.promoRulesImg = promoRulesImg;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public String getPromoId() {
        return this.promoId;
    }

    public void setPromoName(String promoName) {
        this.promoName = promoName;
    }

    public String getPromoName() {
        return this.promoName;
    }

    public void setPromoMoney(String promoMoney) {
        this.promoMoney = promoMoney;
    }

    public String getPromoMoney() {
        return this.promoMoney;
    }

    public void setPromoType(String promoType) {
        this.promoType = promoType;
    }

    public String getPromoType() {
        return this.promoType;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setFormDate(String formDate) {
        this.formDate = formDate;
    }

    public String getFormDate() {
        return this.formDate;
    }

    public void setThruDate(String thruDate) {
        this.thruDate = thruDate;
    }

    public String getThruDate() {
        return this.thruDate;
    }

    public void setPromoDescribe(String promoDescribe) {
        this.promoDescribe = promoDescribe;
    }

    public String getPromoDescribe() {
        return this.promoDescribe;
    }

    public void setPromoTypes(String promoTypes) {
        this.promoTypes = promoTypes;
    }

    public String getPromoTypes() {
        return this.promoTypes;
    }

    public void setPromoRules(String promoRules) {
        this.promoRules = promoRules;
    }

    public String getPromoRules() {
        return this.promoRules;
    }

    public void setPromoRulesImg(String promoRulesImg) {
        this.promoRulesImg = promoRulesImg;
    }

    public String getPromoRulesImg() {
        return this.promoRulesImg;
    }

    /**
     * Returns the raw string. Callers that need a boolean must convert it:
     * Boolean.parseBoolean("true") gives true, while null or any other text gives false.
     */
    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getPromoApplyType() {
        return promoApplyType;
    }

    public void setPromoApplyType(String promoApplyType) {
        this.promoApplyType = promoApplyType;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public PromoUrlPo getPromoUrlPo() {
        return promoUrlPo;
    }

    public void setPromoUrlPo(PromoUrlPo promoUrlPo) {
        this.promoUrlPo = promoUrlPo;
    }

    /**
     * Lists only the eleven constructor fields. couponId, available, ruleType, promoApplyType,
     * promoUrlPo, promoRuleText, promoDate and discountType do not appear in the output.
     */
    @Override
    public String toString() {
        return "Coupon{" +
                "promoId='" + promoId + '\'' +
                ", promoName='" + promoName + '\'' +
                ", promoMoney='" + promoMoney + '\'' +
                ", promoType='" + promoType + '\'' +
                ", cityName='" + cityName + '\'' +
                ", formDate='" + formDate + '\'' +
                ", thruDate='" + thruDate + '\'' +
                ", promoDescribe='" + promoDescribe + '\'' +
                ", promoTypes='" + promoTypes + '\'' +
                ", promoRules='" + promoRules + '\'' +
                ", promoRulesImg='" + promoRulesImg + '\'' +
                '}';
    }

    public String getPromoRuleText() {
        return promoRuleText;
    }

    public void setPromoRuleText(String promoRuleText) {
        this.promoRuleText = promoRuleText;
    }

    public String getPromoDate() {
        return promoDate;
    }

    public void setPromoDate(String promoDate) {
        this.promoDate = promoDate;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    /**
     * A static nested class, so it can be built without a Coupon. It implements Serializable so
     * that a Coupon holding one can still be serialized.
     */
    public static class PromoUrlPo implements Serializable {
        //O2O promoUrlPo ：公共优惠券只有imgUrl;单品优惠满减券
        // 有全部字段
        private String imgUrl;
        private String action;
        private String actionUrl;
        private String actionText;

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return this.imgUrl;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getAction() {
            return this.action;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public String getActionUrl() {
            return this.actionUrl;
        }

        public void setActionText(String actionText) {
            this.actionText = actionText;
        }

        public String getActionText() {
            return this.actionText;
        }
    }

    /**
     * Compared against ruleType. The three values match the ORDER, SHIPFEE and ITEM codes noted on
     * that field, so rule-type checks should compare with these constants using equals.
     */
    public static final String TYPE_ORDER = "ORDER";

    public static final String TYPE_SHIP_FEE = "SHIPFEE";

    public static final String TYPE_ITEM = "ITEM";
}
