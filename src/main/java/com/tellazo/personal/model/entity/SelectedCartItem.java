/*
 * Holds a cart selection made of a city, a supplier and the chosen product ids, and is marked for
 * PGUtils parcel support.
 */
package com.tellazo.personal.model.entity;

import com.baoyz.pg.Parcelable;

import java.util.ArrayList;

@Parcelable
public class SelectedCartItem {

    public String cityCode;
    public String supplierId;   //牛奶公司
    public ArrayList<String> productIds;
}
