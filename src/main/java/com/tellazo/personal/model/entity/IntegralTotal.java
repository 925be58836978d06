/*
 * Holds three int point balances and one ItemPages value, each set and read directly. The ints
 * read 0 before any setter runs.
 */
package com.tellazo.personal.model.entity;

import com.tellazo.personal.model.entity.home.ItemPages;

public class IntegralTotal {

    /**
     * No relation among the three balances is enforced here, so they can be set in any
     * combination, negative values included.
     */
    private int availablePoints;    //可用积分
    private int freeze;       //冻结积分
    private int notSend;             //待到账积分
    private ItemPages pointImg;             //信息

    public int getAvailablePoints() {
        return availablePoints;
    }

    public void setAvailablePoints(int availablePoints) {
        this.availablePoints = availablePoints;
    }

    public int getFreeze() {
        return freeze;
    }

    public void setFreeze(int freeze) {
        this.freeze = freeze;
    }

    public int getNotSend() {
        return notSend;
    }

    public void setNotSend(int notSend) {
        this.notSend = notSend;
    }

    public ItemPages getPointImg() {
        return pointImg;
    }

    public void setPointImg(ItemPages pointImg) {
        this.pointImg = pointImg;
    }
}
