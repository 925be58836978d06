/*
 * Serializable holder of delivery-mode and product parameters, all kept as strings except one int
 * counter. Every field is set and read through its own plain getter and setter pair, with no
 * validation and no derived values.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so Java derives one from the class shape; adding,
 * removing or renaming fields changes it, and instances serialized before such a change no longer
 * deserialize.
 */
public class ShowCalendarPara implements Serializable {

    private String       shipModuleId;            // 配送方式编号

    private String       ShipModuleType;          // 配送方式类型

    private String       ShipModuleName;          // 配送方式名称

    /**
     * Held as a String, like the total below it, so no numeric range or format is enforced here.
     */
    private String       minOrderDuration;        // 最少订购周期

    private String       minOrderTotalMilk;       // 最少订奶量

    private String       cityCode;                // 城市代码

    private String       itemSeqId;               // 书目类型编号

    private String       productId;               // 商品ID

    private String       userSpmPrice;            // 用户商品奶价

    private String       modeClickId;             // 配送方式选择

    /**
     * The only primitive field, so it reads as 0 until setUnit_quantity is called, while every
     * String field reads as null until set.
     */
    private int     unit_quantity;   // 当前第几个包裹

    public int getUnit_quantity() {
        return unit_quantity;
    }

    public void setUnit_quantity(int unit_quantity) {
        this.unit_quantity = unit_quantity;
    }

    public String getShipModuleId() {
        return shipModuleId;
    }

    public void setShipModuleId(String shipModuleId) {
        this.shipModuleId = shipModuleId;
    }

    public String getShipModuleType() {
        return ShipModuleType;
    }

    public void setShipModuleType(String shipModuleType) {
        // Assigns without this. because the parameter shipModuleType differs in case from the
        // field ShipModuleType; giving the parameter the field's exact name would turn this into a
        // self-assignment.
        ShipModuleType = shipModuleType;
    }

    public String getShipModuleName() {
        return ShipModuleName;
    }

    public void setShipModuleName(String shipModuleName) {
        ShipModuleName = shipModuleName;
    }

    public String getMinOrderDuration() {
        return minOrderDuration;
    }

    public void setMinOrderDuration(String minOrderDuration) {
        this.minOrderDuration = minOrderDuration;
    }

    public String getMinOrderTotalMilk() {
        return minOrderTotalMilk;
    }

    public void setMinOrderTotalMilk(String minOrderTotalMilk) {
        this.minOrderTotalMilk = minOrderTotalMilk;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getItemSeqId() {
        return itemSeqId;
    }

    public void setItemSeqId(String itemSeqId) {
        this.itemSeqId = itemSeqId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUserSpmPrice() {
        return userSpmPrice;
    }

    public void setUserSpmPrice(String userSpmPrice) {
        this.userSpmPrice = userSpmPrice;
    }

    public String getModeClickId() {
        return modeClickId;
    }

    public void setModeClickId(String modeClickId) {
        this.modeClickId = modeClickId;
    }

}
