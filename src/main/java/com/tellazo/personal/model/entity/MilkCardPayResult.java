package com.tellazo.personal.model.entity;

import java.io.Serializable;

/**
 * Amounts are kept as the raw strings received, so callers parse them before doing arithmetic.
 */
public class MilkCardPayResult implements Serializable{
    
    /**
     * Nothing here checks that the two amounts agree with each other.
     */
    private String orderMilkcardPaidAmt;
    
    /**
     *  订单剩余应付金额
     */
    private String orderRemainAmt;

    /**
     * @param orderMilkcardPaidAmt The orderMilkcardPaidAmt to set.
     */
    public void setOrderMilkcardPaidAmt(String orderMilkcardPaidAmt)
    {
        this.orderMilkcardPaidAmt = orderMilkcardPaidAmt;
    }

    /**
     * @return Returns the orderMilkcardPaidAmt.
     */
    public String getOrderMilkcardPaidAmt()
    {
        return orderMilkcardPaidAmt;
    }

    /**
     * @param orderRemainAmt The orderRemainAmt to set.
     */
    public void setOrderRemainAmt(String orderRemainAmt)
    {
        this.orderRemainAmt = orderRemainAmt;
    }

    /**
     * @return Returns the orderRemainAmt.
     */
    public String getOrderRemainAmt()
    {
        return orderRemainAmt;
    }
    
}
