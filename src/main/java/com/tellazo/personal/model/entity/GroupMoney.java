/*
 * Pairs a date string with a money string. Both stay text, so callers parse the amount and the
 * date themselves.
 */
package com.tellazo.personal.model.entity;

public class GroupMoney {
    private String groupAdDate;

    private String money;

    public String getGroupAdDate() {
        return groupAdDate;
    }

    public void setGroupAdDate(String groupAdDate) {
        this.groupAdDate = groupAdDate;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
