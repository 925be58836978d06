/*
 * A per-delivery-slot summary of the periodic products in the cart, matching the XML item sample
 * above. Each value sits in a private field with a plain getter and setter. The interval and the
 * dates stay strings, while the two quantities are ints that read as 0 until set.
 */
package com.tellazo.personal.model.entity;

public class CountByCartItem {

   /*
<item>
<inteval>5</inteval>
<totalQuantity>0</totalQuantity>
<startDate>2016-01-07 00:00:00</startDate>
<shipModuleType>ETF</shipModuleType>
<shipModuleId>2437</shipModuleId>
<unitQuantity>0</unitQuantity>
<shipModuleName>周四下午</shipModuleName>
<endate>2016-01-07 23:59:59</endate>
</item>
    * */

    //间隔值
    private String inteval;
    //购物车里周期产品总数量
    private int totalQuantity;
    //配送时间段开始时间
    private String startDate;
    //送货周期方式 ETF:周期时间段
    private String shipModuleType;
    //周期送货时间段ID
    private String shipModuleId;
    //某一周期产品的数量
    private int unitQuantity;
    //周期时间段名称
    private String shipModuleName;
    //配送时间段结束时间
    private String endate;

    /**
     * Kept as a String, so callers must parse it before using it as a number.
     */
    public void setInteval(String inteval) {
        this.inteval = inteval;
    }

    public String getInteval() {
        return this.inteval;
    }

    /**
     * No check is made that the value is non-negative or at least unitQuantity; any int is stored.
     */
    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public int getTotalQuantity() {
        return this.totalQuantity;
    }

    /**
     * Stored as text. The sample shows the yyyy-MM-dd HH:mm:ss layout, so any parsing has to use
     * that pattern.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setShipModuleType(String shipModuleType) {
        this.shipModuleType = shipModuleType;
    }

    public String getShipModuleType() {
        return this.shipModuleType;
    }

    public void setShipModuleId(String shipModuleId) {
        this.shipModuleId = shipModuleId;
    }

    public String getShipModuleId() {
        return this.shipModuleId;
    }

    public void setUnitQuantity(int unitQuantity) {
        this.unitQuantity = unitQuantity;
    }

    public int getUnitQuantity() {
        return this.unitQuantity;
    }

    public void setShipModuleName(String shipModuleName) {
        this.shipModuleName = shipModuleName;
    }

    public String getShipModuleName() {
        return this.shipModuleName;
    }

    /**
     * The field and its accessors are spelled endate, matching the endate tag in the sample above.
     */
    public void setEndate(String endate) {
        this.endate = endate;
    }

    public String getEndate() {
        return this.endate;
    }



}
