/*
 * Holds a preview of pausing an order: the order id, its start and end dates, quantities and unit
 * price, the lists of pause and delay days, a disabled-days string, the delivery module name, and
 * the new end dates. Every value is a string or a list of strings passed through plain accessors,
 * and toString prints the fields in declaration order for logging. Because the class is
 * Serializable, an instance can travel whole through Java serialization, provided the lists it
 * holds are serializable.
 */
package com.tellazo.personal.model.entity.OrderPause;

import java.io.Serializable;
import java.util.List;

public class PauseOrderPreview implements Serializable {
    private String orderId;
    /**
     * delaydays and pausedays are lists of strings, while disabledays is a single string, so code
     * that reads the three day fields cannot treat them the same way.
     */
    private List<String> delaydays;
    private String disabledays;
    /**
     * Both list setters keep the reference they are given, so later edits to the caller's list
     * show up in this preview.
     */
    private List<String> pausedays;
    private String startDate;
    private String endDate;
    private String quantity;
    private String unitQuantity;
    private String unitPrice;
    /**
     * totalPauseDyCount is stored as given. It is not computed from the size of pausedays here,
     * and nothing keeps the two in step.
     */
    private String totalPauseDyCount;
    private String shipModuleName;
    private String newEndDate;
    private String newCrmEndDate;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<String> getDelaydays() {
        return delaydays;
    }

    public void setDelaydays(List<String> delaydays) {
        this.delaydays = delaydays;
    }

    public String getDisabledays() {
        return disabledays;
    }

    public void setDisabledays(String disabledays) {
        this.disabledays = disabledays;
    }

    public List<String> getPausedays() {
        return pausedays;
    }

    public void setPausedays(List<String> pausedays) {
        this.pausedays = pausedays;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnitQuantity() {
        return unitQuantity;
    }

    public void setUnitQuantity(String unitQuantity) {
        this.unitQuantity = unitQuantity;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getTotalPauseDyCount() {
        return totalPauseDyCount;
    }

    public void setTotalPauseDyCount(String totalPauseDyCount) {
        this.totalPauseDyCount = totalPauseDyCount;
    }

    public String getShipModuleName() {
        return shipModuleName;
    }

    public void setShipModuleName(String shipModuleName) {
        this.shipModuleName = shipModuleName;
    }

    public String getNewEndDate() {
        return newEndDate;
    }

    public void setNewEndDate(String newEndDate) {
        this.newEndDate = newEndDate;
    }

    public String getNewCrmEndDate() {
        return newCrmEndDate;
    }

    public void setNewCrmEndDate(String newCrmEndDate) {
        this.newCrmEndDate = newCrmEndDate;
    }

    /**
     * List fields print through their own toString without quotes, while string fields are quoted.
     * For a standard list holding a and b the output reads pausedays=[a, b], and a null list
     * prints as pausedays=null.
     */
    @Override
    public String toString() {
        return "PauseOrderPreview{" +
                "orderId='" + orderId + '\'' +
                ", delaydays=" + delaydays +
                ", disabledays='" + disabledays + '\'' +
                ", pausedays=" + pausedays +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", quantity='" + quantity + '\'' +
                ", unitQuantity='" + unitQuantity + '\'' +
                ", unitPrice='" + unitPrice + '\'' +
                ", totalPauseDyCount='" + totalPauseDyCount + '\'' +
                ", shipModuleName='" + shipModuleName + '\'' +
                ", newEndDate='" + newEndDate + '\'' +
                ", newCrmEndDate='" + newCrmEndDate + '\'' +
                '}';
    }
}
