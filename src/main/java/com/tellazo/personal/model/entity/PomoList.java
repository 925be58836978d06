/*
 * Holds a list of Pomo promotions together with a separate count field, both set and read through
 * plain accessors.
 */
package com.tellazo.personal.model.entity;

import java.util.List;

/**
 *  订单渲染所需
 *  产品Id  产品单价对应的优惠渠道
 */
public class PomoList {
    /**
     * pomoSize is set independently of pomoList. Setting the list does not update it, so the count
     * reads 0 unless set explicitly.
     */
    private int pomoSize;// 共多少优惠
    private List<Pomo> pomoList;

    public void setPomoList(List<Pomo> pomoList) {
        this.pomoList = pomoList;
    }

    public List<Pomo> getPomoList() {
        return pomoList;
    }

    public void setPomoSize(int pomoSize) {
        this.pomoSize = pomoSize;
    }

    public int getPomoSize() {
        return pomoSize;
    }
}
