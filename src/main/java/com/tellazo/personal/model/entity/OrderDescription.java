/*
 * Wraps one payment method id string, whose field and accessors keep the underscored name
 * payment_method_id.
 */
package com.tellazo.personal.model.entity;

/**
 *  订单描述
 */
public class OrderDescription {
    private String payment_method_id;
    
    public void setPayment_method_id(String payment_method_id)
    {
        this.payment_method_id = payment_method_id;
    }
    public String getPayment_method_id()
    {
        return payment_method_id;
    }

}
