/*
 * Event with public fields only. All fields are Strings except unitQuantity, which is an int;
 * there is no constructor, so the sender sets every field directly.
 */
package com.tellazo.personal.model.Event;

// 修改购物车选项计算新item
public class ModifyShopCartEvent {
    public String cityCode;
    public String endate;
    public String isContinue;
    public String itemSeqId;
    public String productId;
    public String shipModuleId;
    public String shipModuleName;
    public String shipModuleStr;
    public String shipModuleType;
    public String startDate;
    public int unitQuantity;
    public String useSpmPrice;
}
