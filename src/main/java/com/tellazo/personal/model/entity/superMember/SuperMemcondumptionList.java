/*
 * Plain entry of three strings (amount, description text, title) used as the element type of the
 * list in SuperMemconsumptionRecord.
 */
package com.tellazo.personal.model.entity.superMember;

/**
 * 用户的超级会，产品抵现的数据明细
 */

public class SuperMemcondumptionList {
    /**
     * 超级会员的抵现金额
     */
    private String superAmount;

    /**
     * 超级会员的抵现描述
     */
    private String superTest;

    /**
     * 超级会员的抵现标题
     */
    private String superTitle;

    public void setSuperTitle(String superTitle) {
        this.superTitle = superTitle;
    }

    public String getSuperTitle() {
        return this.superTitle;
    }

    public void setSuperTest(String superTest) {
        this.superTest = superTest;
    }

    public String getSuperTest() {
        return this.superTest;
    }

    /**
     * The amount is text; SuperMemconsumptionRecord's total is a separate string, so nothing here
     * sums these entries into it.
     */
    public void setSuperAmount(String superAmount) {
        this.superAmount = superAmount;
    }

    public String getSuperAmount() {
        return this.superAmount;
    }
}
