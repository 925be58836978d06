/*
 * Tree node with public fields: childList holds nodes of the same type, and nothing here ensures
 * it is non-null at a leaf.
 */
package com.tellazo.personal.model.entity;

import java.util.List;

/**
 * A geo node with its children (geoStore/getGeoById): a city holds its counties (COUNTY), a county
 * its streets (SALES_TERRITORY).
 */
public class AddressBySupplierPartyId {
    public String geoId;
    public String geoTypeId;
    public String geoName;
    public String geoCode;
    public String isGeoVendor;
    public List<AddressBySupplierPartyId> childList;
}
