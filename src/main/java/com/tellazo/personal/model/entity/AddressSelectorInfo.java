/*
 * One region entry shaped like the JSON sample above. geoTypeId holds server strings such as CITY,
 * COUNTY or SALES_TERRITORY (the STREET constant). addressType holds the separate int codes
 * TYPE_CIYT to TYPE_PROVINCE. isSelected is a local flag that the sample does not have.
 */
package com.tellazo.personal.model.entity;

/**
 * {
 * "geoId": "28630",
 * "geoTypeId": "PROVINCE",
 * "geoName": "北京市",
 * "geoCode": "11",
 * "isGeoVendor": "N"
 * }
 */
public class AddressSelectorInfo {

    public static final String CITY = "CITY";
    public static final String COUNTY = "COUNTY";
    public static final String STREET = "SALES_TERRITORY";

    public static final int TYPE_CIYT = 1;
    public static final int TYPE_COUNTY = 2;
    public static final int TYPE_STREET = 3;
    public static final int TYPE_PROVINCE = 4;

    public int addressType;
    public String geoId;
    public String geoTypeId;
    public String geoName;
    public String geoCode;
    public String isGeoVendor;
    public boolean isSelected;
}
