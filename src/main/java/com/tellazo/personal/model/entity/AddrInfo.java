/*
 * A serializable record of one delivery address. It holds the contact, the province, city, county
 * and street levels with a name, id and code for each, delivery options and ownership ids. Every
 * field is public and mutable, so callers read and write the fields directly. Apart from the
 * boolean distribution, every field is a String, and only telPhone and supplierPartyId start
 * non-null.
 */
package com.tellazo.personal.model.entity;

import com.baoyz.pg.Parcelable;

import java.io.Serializable;

/**
 * AddrInfo$$Parcelable in this package extends this class and moves its fields through PGUtils, so
 * an address crosses a Parcel by being wrapped in that subclass.
 */
@Parcelable
public class AddrInfo implements Serializable {
    public String contactMechId;//联系方式ID
    public String address;//详细地址
    public String toName;//联系人姓名
    public String province;//省
    public String provinceId;//省id
    public String provinceCode;//省code
    public String city;//市
    public String cityId;//市ID
    public String cityCode;//市code
    public String county;//区县
    public String countyId;//区县ID
    public String countyCode;//区县code
    public String street;//街道
    public String streetId;//街道ID
    public String streetCode;//街道code
    public String town;  //街道联系方式
    public String townCode; //街道联系方式
    public String mobile;//联系人手机
    /**
     * Starts as an empty string rather than null, so code that reads it before it is set gets no
     * null.
     */
    public String telPhone = "";//联系人电话
    public String isDefault;//是否是默认地址，1为是，0为否
    public String postalCode;//邮政编码

    public String partyId;//关联客户id
    public String userLoginId;//关联登陆id


    /**
     * A primitive boolean, so it defaults to false (self pickup) until it is set.
     */
    public boolean distribution; //送货方式  配送：true，自提：false（不需要传给接口）

    public String needCase;//是否需要奶箱 gk_add_addr_page_need_box

    /**
     * Also defaults to an empty string, unlike the neighbouring ids, which start null.
     */
    public String supplierPartyId = "";

    public String morningSendTitle;//清晨段：06:00至08:00     gk_morning_interval_title
    public String morningSend;//清晨段：6：00-8：00

    public String eveningSendTitle;//傍晚段：17：00-19：00      gk_denouement_interval_title
    public String eveningSend;//傍晚：17：00-19：00

    public String addrType;//地址类型：contact_mech_purpose_type_id : 住宅-住宅：PostalAddress-HOME-MainHome; 办公-公司：PostalAddress-CORP_LOCATION-MainCorpLocation

    public String belongMilkmanId;//归属经销商id
    public String addrName;//地址别名

    public String sendTip;
    public String belongBlockId;//归属小区id
    public String isGeoVendor;//是否是供应商小区
    public String areaCount;//可配送区域数量

    public String isShangHai;//是否是事业部上海用户

    /**
     * Prints only a subset of the fields. The code fields, town, userLoginId, the delivery
     * windows, addrType, the alias and most flag fields are left out, and unset fields appear as
     * null.
     */
    @Override
    public String toString() {
        return "AddrInfo{" +
                "contactMechId='" + contactMechId + '\'' +
                ", address='" + address + '\'' +
                ", toName='" + toName + '\'' +
                ", province='" + province + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", city='" + city + '\'' +
                ", cityId='" + cityId + '\'' +
                ", county='" + county + '\'' +
                ", countyId='" + countyId + '\'' +
                ", street='" + street + '\'' +
                ", streetId='" + streetId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", telPhone='" + telPhone + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", partyId='" + partyId + '\'' +
                ", needCase='" + needCase + '\'' +
                ", supplierPartyId='" + supplierPartyId + '\'' +
                ", belongBlockId='" + belongBlockId + '\'' +
                '}';
    }
}
