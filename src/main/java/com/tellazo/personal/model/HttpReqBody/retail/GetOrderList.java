/*
 * One request shape serves both list paging and single-order calls. A list call sets userLoginId,
 * startIndex, viewSize and status, while a single-order call sets orderId. startIndex and viewSize
 * are ints, so when they are left unset they are 0, not null.
 */
package com.tellazo.personal.model.HttpReqBody.retail;

import java.util.ArrayList;
import java.util.List;

/**
 * Order request of the retail order screens: a page of the list (startIndex is the one-based page,
 * viewSize the rows per page, status the filter; an empty filter means all), or one order by id
 * (detail, cancel, receipt).
 */
public class GetOrderList {
    private String orderId;
    private String userLoginId;
    /**
     * For example, with viewSize 10, a startIndex of 2 asks for the second page, which holds rows
     * 11 to 20.
     */
    private int startIndex;
    private int viewSize;
    private List<String> status;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setViewSize(int viewSize) {
        this.viewSize = viewSize;
    }

    public int getViewSize() {
        return viewSize;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }

    public List<String> getStatus() {
        return status;
    }

    /**
     * Sets the status filter from a tab's status list.
     */
    public void setString(ArrayList<String> status) {
        // Assigns the list object itself, the same way setStatus does, so later changes to the
        // tab's list show up in the request.
        this.status = status;
    }
}
