/*
 * Holds two lists of Reward entries, vpdList and priceList. They are set and read through plain
 * accessors that store and return the same list references.
 */
package com.tellazo.personal.model.entity;

import java.util.List;

public class OrderManmilkList
{
    private List<Reward> vpdList;
    private List<Reward> priceList;
    public List<Reward> getVpdList()
    {
        return vpdList;
    }
    public void setVpdList(List<Reward> vpdList)
    {
        this.vpdList = vpdList;
    }
    public List<Reward> getPriceList()
    {
        return priceList;
    }
    public void setPriceList(List<Reward> priceList)
    {
        this.priceList = priceList;
    }

}
