/*
 * A wrapper for a list of ProvinceAndCity items; the list stays null until setItem is called.
 */
package com.tellazo.personal.model.entity;

import java.util.List;

public class CityList
{
    private List<ProvinceAndCity> item;

    public List<ProvinceAndCity> getItem()
    {
        return item;
    }

    public void setItem(List<ProvinceAndCity> item)
    {
        this.item = item;
    }
}
