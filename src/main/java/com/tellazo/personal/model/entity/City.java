/*
 * A city or area entry matching the XML item sample above, with private String fields and plain
 * accessors. supplyType is a String, so test it against SELF or AGENCY with equals rather than ==.
 */
package com.tellazo.personal.model.entity;

public class City {

    //供货类型   自营（1）：  经销商（2）
    public static final String SELF = "1";
    public static final String AGENCY = "2";

    /*<item>
    <geoName>淮海中路</geoName>
    <geoCode>120000</geoCode>
    <img></img>
    <supplyType>1</supplyType>
    <cityName>上海市</cityName>
    <cityCode>310000</cityCode>
</item>*/
    private String geoName;
    private String geoCode;
    private String img;
    private String supplyType;


    private String cityName; //城市名称
    private String cityCode;//城市code

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public String getGeoName() {
        return this.geoName;
    }

    public void setGeoCode(String geoCode) {
        this.geoCode = geoCode;
    }

    public String getGeoCode() {
        return this.geoCode;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return this.img;
    }


    public String getSupplyType() {
        return this.supplyType;
    }

    /**
     * Stores any string; nothing limits the value to SELF or AGENCY.
     */
    public void setSupplyType(String supplyType) {
        this.supplyType = supplyType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
