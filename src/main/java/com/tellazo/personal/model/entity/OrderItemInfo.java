/*
 * Serializable order line holding public string fields for ids, product, quantity, price, dates,
 * image and editability flags. The @Parcelable annotation pairs it with OrderItemInfo$$Parcelable,
 * which copies these fields through PGUtils. All numeric values, such as quantities, prices and
 * day counts, are strings that callers must parse.
 */
package com.tellazo.personal.model.entity;

import com.baoyz.pg.Parcelable;

import java.io.Serializable;

@Parcelable
public class OrderItemInfo implements Serializable {
    // orderItem 订单
    public String orderId;
    public String itemSeqId;
    public String shimModuleStr;//逗号分隔的商品ID

    /**
     * 0机订
     2期订
     8积分商品
     9零售商品
     10活奶
     */
    public String shimModuleType;
    public String shimModuleName;
    public String shimModuleId;

    public String productId;
    public String pdtId;
    public String productType;
    public String quntity;
    public String unitQuntity;
    public String unitPrice;
    public String itemDescription;
    public String color;
    public String lastUpdateDate;
    /**
     * adjustInfo and itemJson are typed Object, so their shape depends on whatever fills them.
     * itemJsonStr holds a separate string field beside them.
     */
    public Object adjustInfo;
    public Object itemJson;
    public String itemJsonStr;
    public String startDate;
    public String delayDays;
    public String maxDelayDate;
    public String itemVol;
    public String itemVolUom;
    public String imageUrl;
    public String endDate; // 报订/催订:订单送奶至的日期
    public String riseDate; // 报订/催订:截止报订的时间（如11.07表示11月7日中午12点截止报订）
    public String pauseDays; // 是否可暂停天数
    public String isCancelEditable; // 是否可取消编辑
    public String isCancelEditableTxt;
    public String isPauseEditable; // 是否可暂停编辑
    public String isPauseEditableTxt;
    /**
     * Each is*Editable flag pairs with an *Txt string field next to it.
     */
    public String isEditable; // 是否可编辑
    public String isEditableTxt;

    public String crmEndDate;
    public String preDayCnt;//预报，截零天数


    /**
     * 零售
     */
    public String isCourierOrder;
    public String isVendorProduct;

}
