/*
 * Serializable wrapper around one ArrayList of IntegralNotSendInfo records, stored and returned by
 * reference.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class IntegralNotSendInfoResult implements Serializable {
    private ArrayList<IntegralNotSendInfo> pointsList;

    public ArrayList<IntegralNotSendInfo> getPointsList() {
        return pointsList;
    }

    public void setPointsList(ArrayList<IntegralNotSendInfo> pointsList) {
        this.pointsList = pointsList;
    }

    @Override
    public String toString() {
        // An empty list gives IntegralNotSendInfoResult{pointsList='[]'}, and a null list gives
        // pointsList='null'.
        return "IntegralNotSendInfoResult{" +
                 "pointsList='" + pointsList +
                 "'}";
    }
}
