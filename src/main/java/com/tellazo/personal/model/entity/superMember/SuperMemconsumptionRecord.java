/*
 * Plain container pairing a total amount string and a start date with a list of
 * SuperMemcondumptionList entries; accessors store and return references with no checks.
 */
package com.tellazo.personal.model.entity.superMember;

import java.util.List;

/**
 * 超级会员产品抵现的记录
 */

public class SuperMemconsumptionRecord {
    /**
     * 超级会员的累计可以优惠多少钱啊
     */
    private String amountTotal;

    /**
     * 超级会员的开始的时间
     */
    private String superMemStartDate;

    /**
     * 超级会员的消费记录
     */
    private List<SuperMemcondumptionList> superMemcondumptionList;

    /**
     * The total is set on its own and is not recomputed from the list, so after entries change it
     * must be updated by whoever sets it.
     */
    public void setAmountTotal(String amountTotal) {
        this.amountTotal = amountTotal;
    }

    public String getAmountTotal() {
        return this.amountTotal;
    }

    public void setSuperMemStartDate(String superMemStartDate) {
        this.superMemStartDate = superMemStartDate;
    }

    public String getSuperMemStartDate() {
        return this.superMemStartDate;
    }

    public void setSuperMemcondumptionList(List<SuperMemcondumptionList> superMemcondumptionList) {
        this.superMemcondumptionList = superMemcondumptionList;
    }

    public List<SuperMemcondumptionList> getSuperMemcondumptionList() {
        return this.superMemcondumptionList;
    }
}
