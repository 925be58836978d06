/*
 * Serializable result that pairs a total count with an ArrayList of IntegralInfo entries, both set
 * and read directly.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class IntegralInfoResult implements Serializable{
    private int total; //一共有多少条数据
    private ArrayList<IntegralInfo> pointslist;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<IntegralInfo> getPointslist() {
        return pointslist;
    }

    public void setPointslist(ArrayList<IntegralInfo> pointslist) {
        this.pointslist = pointslist;
    }

    @Override
    public String toString() {
        // With total 5 and an empty list this builds IntegralInfoResult{total='5,
        // pointslist='[]'}. The quote opened after total is never closed.
        return "IntegralInfoResult{" +
                "total='" + total +
                ", pointslist='" + pointslist +
                 "'}";
    }
}
