/*
 * Pairs a list of order ids with a message count. The list is reached through setString and
 * getString, and the count reads as 0 until set.
 */
package com.tellazo.personal.model.entity;

import java.util.List;

public class UserOrderRenewMsg {
    private List<String> orderIdList;
    private int msgNum;

    public void setString(List<String> orderIdList) {
        this.orderIdList = orderIdList;
    }

    public List<String> getString() {
        return orderIdList;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public int getMsgNum() {
        return msgNum;
    }

}
