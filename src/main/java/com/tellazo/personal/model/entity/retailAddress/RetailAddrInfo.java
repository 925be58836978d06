/*
 * Holds one shipping address record: recipient, phone numbers, region names with their ids, street
 * details, coordinates and several string flags. It is marked with the pg @Parcelable annotation
 * and implements Serializable so it can be handed between components. getAddrTypeName turns the
 * addrType code into a display label. Every other member is a plain getter or setter with no
 * checks or conversions.
 */
package com.tellazo.personal.model.entity.retailAddress;

import com.baoyz.pg.Parcelable;

import java.io.Serializable;

/**
 * RetailAddrInfo$$Parcelable extends this class, so every field added here is also carried by the
 * parcelable subclass.
 */
@Parcelable
public class RetailAddrInfo implements Serializable{

    private String addrName;//地址别名
    private String areaCode;
    private String facilityId;
    private String mobile;//电话
    private String houseNumber;//门牌号
    private String toName;//收件人名
    private String address;//地址名称
    /**
     * Coordinates are stored as text, so callers must parse them before any numeric use; null or
     * non-numeric values are not checked here.
     */
    private String latitude;
    private String longitude;
    /**
     * Kept as a string flag rather than a boolean; this class never interprets its value.
     */
    private String isDefault;
    private String province;//省
    private String city;//市
    private String county;//区
    private String postalCode;//邮编
    private String telPhone;//电话号码
    private String partyId;
    /**
     * Read by getAddrTypeName, which recognizes only the codes Home, School and Company.
     */
    private String addrType;
    /**
     * The provinceId, cityId and countyId values are stored separately from the province, city and
     * county names, and nothing here keeps the two sets in step.
     */
    private String provinceId;
    private String cityId;
    private String countyId;
    private String contactMechId;
    /**
     * A string flag that this class stores but never reads.
     */
    private String inRange;
    private String userLoginId;
    //调用类型
    private String invokeType;

    /**
     * 获取收货地址类型
     */
    public String getAddrTypeName(){
        // Any code not matched below leaves this empty string as the result.
        String name = "";
        // A null addrType is treated as an unknown type and leaves this empty string.
        switch (addrType == null ? "" : addrType){
            // Matching is exact and case-sensitive: "Company" gives "公司", but "company" or "HOME"
            // falls through and returns "".
            case "Home":
                name = "家";
                break;
            case "School":
                name = "学校";
                break;
            case "Company":
                name = "公司";
                break;
        }
        return name;
    }

    public void setAddrName(String addrName) {this.addrName=addrName;}

    public String getAddrName() {return addrName;}

    public void setAddrType(String addrType) {this.addrType=addrType;}

    public String getAddrType() {return addrType;}

    public void setAddress(String address) {this.address=address;}

    public String getAddress() {return address;}

    public void setCity(String city) {this.city=city;}

    public String getCity() {return city;}

    public void setCityId(String cityId) {this.cityId=cityId;}

    public String getCityId() {return cityId;}

    public void setContactMechId(String contactMechId) {this.contactMechId=contactMechId;}

    public String getContactMechId() {return contactMechId;}

    public void setCounty(String county) {this.county=county;}

    public String getCounty() {return county;}

    public void setCountyId(String countyId) {this.countyId=countyId;}

    public String getCountyId() {return countyId;}

    public void setHouseNumber(String houseNumber) {this.houseNumber=houseNumber;}

    public String getHouseNumber() {return houseNumber;}

    public void setInRange(String inRange) {this.inRange=inRange;}

    public String getInRange() {return inRange;}

    public void setIsDefault(String isDefault) {this.isDefault=isDefault;}

    public String getIsDefault() {return isDefault;}

    public void setLatitude(String latitude) {this.latitude=latitude;}

    public String getLatitude() {return latitude;}

    public void setLongitude(String longitude) {this.longitude=longitude;}

    public String getLongitude() {return longitude;}

    public void setMobile(String mobile) {this.mobile=mobile;}

    public String getMobile() {return mobile;}

    public void setPartyId(String partyId) {this.partyId=partyId;}

    public String getPartyId() {return partyId;}

    public void setPostalCode(String postalCode) {this.postalCode=postalCode;}

    public String getPostalCode() {return postalCode;}

    public void setProvince(String province) {this.province=province;}

    public String getProvince() {return province;}

    public void setProvinceId(String provinceId) {this.provinceId=provinceId;}

    public String getProvinceId() {return provinceId;}

    public void setTelPhone(String telPhone) {this.telPhone=telPhone;}

    public String getTelPhone() {return telPhone;}

    public void setToName(String toName) {this.toName=toName;}

    public String getToName() {return toName;}

    public void setUserLoginId(String userLoginId) {this.userLoginId=userLoginId;}

    public String getUserLoginId() {return userLoginId;}

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getInvokeType() {
        return invokeType;
    }

    public void setInvokeType(String invokeType) {
        this.invokeType = invokeType;
    }
}
