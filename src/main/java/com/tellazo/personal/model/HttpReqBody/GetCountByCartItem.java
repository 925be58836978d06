/*
 * Bundles the date range, ship-module details and unit quantity for one order price calculation;
 * the single constructor needs all of them at once, and setters let callers change them later.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * @Description 计算每次订单的价格需要的参数
 */
public class GetCountByCartItem {

    private String startDate ;
    /**
     * endate holds the end date; like startDate it is a plain string with no parsing, so its
     * format is up to the caller.
     */
    private String endate ;
    private String shipModuleType ;
    private String shipModuleId ;
    private String shipModuleName ;
    /**
     * unitQuantity is a primitive int, so it is never null and keeps whatever the constructor or
     * setter receives, zero and negative values included.
     */
    private int unitQuantity ;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndate() {
        return endate;
    }

    public void setEndate(String endate) {
        this.endate = endate;
    }

    public String getShipModuleType() {
        return shipModuleType;
    }

    public void setShipModuleType(String shipModuleType) {
        this.shipModuleType = shipModuleType;
    }

    public String getShipModuleId() {
        return shipModuleId;
    }

    public void setShipModuleId(String shipModuleId) {
        this.shipModuleId = shipModuleId;
    }

    public String getShipModuleName() {
        return shipModuleName;
    }

    public void setShipModuleName(String shipModuleName) {
        this.shipModuleName = shipModuleName;
    }

    public int getUnitQuantity() {
        return unitQuantity;
    }

    public void setUnitQuantity(int unitQuantity) {
        this.unitQuantity = unitQuantity;
    }

    public GetCountByCartItem(String startDate, String endate, String shipModuleType, String shipModuleId, String shipModuleName, int unitQuantity) {

        this.startDate = startDate;
        this.endate = endate;
        this.shipModuleType = shipModuleType;
        this.shipModuleId = shipModuleId;
        this.shipModuleName = shipModuleName;
        this.unitQuantity = unitQuantity;
    }
}
