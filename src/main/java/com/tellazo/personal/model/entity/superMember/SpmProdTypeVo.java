/*
 * Plain two-string model tagged with com.baoyz.pg's Parcelable annotation;
 * SpmProdTypeVo$$Parcelable extends it to carry these values through Android Parcels.
 */
package com.tellazo.personal.model.entity.superMember;

import com.baoyz.pg.Parcelable;

/**
 * 超级会员的购买价格
 */
@Parcelable
public class SpmProdTypeVo {
    /**
     * 超级会员实际支付的金额
     */
    private String spmProdType;


    /**
     * 存入超级会员返利的金额
     */
    private String orderSign;


    public void setSpmProdType(String spmProdType) {
        this.spmProdType = spmProdType;
    }

    public String getSpmProdType() {
        return this.spmProdType;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getOrderSign() {
        return this.orderSign;
    }
}
