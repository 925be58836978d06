/*
 * Plain request holder mixing String values with two boxed Long values, each behind a bare setter
 * and getter with no checks, so a caller fills only the fields it needs and the rest stay null.
 */
package com.tellazo.personal.model.entity.superMember;

public class SuperOrderMemberTipReq {

    /**
     * 超级会员用的抵用券
     */
    private String productPromoCodeId;

    /**
     * 用户的手机号码
     */
    private String userLoginId;

    /**
     * 超级会员的那个价格
     */
    private Long spmProdId;


    /**
     *  超级会员实际支付的
     */
    private String orderAmount;

    /**
     * 超级会员返现奶票
     */
    private String orderSign;


    /**
     * 积分抵扣
     */
    private Long memberNumber;

    /**
     * This is a boxed Long so it can be null; unboxing a null into a long, as in long n =
     * getMemberNumber(), throws NullPointerException.
     */
    public void setMemberNumber(Long memberNumber) {
        this.memberNumber = memberNumber;
    }

    public Long getMemberNumber() {
        return this.memberNumber;
    }

    /**
     * The amount is text while memberNumber is a Long; the two are not linked in this class.
     */
    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getOrderSign() {
        return this.orderSign;
    }

    public void setProductPromoCodeId(String productPromoCodeId) {
        this.productPromoCodeId = productPromoCodeId;
    }

    public String getProductPromoCodeId() {
        return this.productPromoCodeId;
    }

    /**
     * The same null rule as for memberNumber applies to this Long.
     */
    public void setSpmProdId(Long spmProdId) {
        this.spmProdId = spmProdId;
    }

    public Long getSpmProdId() {
        return this.spmProdId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return this.userLoginId;
    }


}
