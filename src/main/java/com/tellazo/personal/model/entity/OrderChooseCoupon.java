/*
 * Splits coupons into two lists, available and doNotUse. Both are given at construction and can be
 * replaced later through setters.
 */
package com.tellazo.personal.model.entity;

import java.util.ArrayList;

public class OrderChooseCoupon {
    /**
     * There is no no-argument constructor, so every instance must be built with both lists. The
     * lists are kept by reference, not copied.
     */
    public OrderChooseCoupon(ArrayList<Coupon> available, ArrayList<Coupon> doNotUse)
    {
        super();
        this.available = available;
        this.doNotUse = doNotUse;
    }
    
    private ArrayList<Coupon> available;
    private ArrayList<Coupon> doNotUse;
    
    public ArrayList<Coupon> getAvailable()
    {
        return available;
    }
    public void setAvailable(ArrayList<Coupon> available)
    {
        this.available = available;
    }
    public ArrayList<Coupon> getDoNotUse()
    {
        return doNotUse;
    }
    public void setDoNotUse(ArrayList<Coupon> doNotUse)
    {
        this.doNotUse = doNotUse;
    }

}
