/*
 * Mutable record of one address: a contact id, geographic ids, two phone numbers, postal fields
 * and four long stamps, plus a list of AddrInfo and one extra AddrInfo. Each field has a plain
 * accessor pair, and nothing is computed or cross-checked.
 */
package com.tellazo.personal.model.entity;

import java.util.List;

public class UpdateAddressRes {
    /**
     * All four stamp fields are primitive longs, so an unset value reads as 0 rather than null,
     * and no unit is fixed by this class.
     */
    private long lastUpdatedStamp;

    private String contactMechId;

    /**
     * The street, state or province, and county ids are separate strings next to the free-text
     * city and postal code; nothing here keeps them consistent with one another.
     */
    private String streetGeoId;
    /**
     * Two phone fields are kept, this one and telephoneNumber, and each is set on its own, so one
     * can be null while the other holds a value.
     */
    private String fixedLineTelephone;
    private String address1;

    private String stateProvinceGeoId;
    private String address2;
    private String city;
    private String postalCode;
    private long createdTxStamp;
    private String belongPartyId;
    private long createdStamp;
    private String countyGeoId;
    private String telephoneNumber;
    private long lastUpdatedTxStamp;
    private String toName;
    /**
     * Null until setAddrInfo is called; newAddr below likewise stays null until setNewAddr.
     */
    private List<AddrInfo> addrInfo;    // 原列表中地址
    private AddrInfo newAddr;   // 更新后新地址

    public void setLastUpdatedStamp(long lastUpdatedStamp) {
        this.lastUpdatedStamp = lastUpdatedStamp;
    }

    public long getLastUpdatedStamp() {
        return lastUpdatedStamp;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToName() {
        return toName;
    }

    public void setContactMechId(String contactMechId) {
        this.contactMechId = contactMechId;
    }

    public String getContactMechId() {
        return contactMechId;
    }

    public void setStreetGeoId(String streetGeoId) {
        this.streetGeoId = streetGeoId;
    }

    public String getStreetGeoId() {
        return streetGeoId;
    }

    public void setFixedLineTelephone(String fixedLineTelephone) {
        this.fixedLineTelephone = fixedLineTelephone;
    }

    public String getFixedLineTelephone() {
        return fixedLineTelephone;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress1() {
        return address1;
    }

    public void setStateProvinceGeoId(String stateProvinceGeoId) {
        this.stateProvinceGeoId = stateProvinceGeoId;
    }

    public String getStateProvinceGeoId() {
        return stateProvinceGeoId;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress2() {
        return address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setCreatedTxStamp(long createdTxStamp) {
        this.createdTxStamp = createdTxStamp;
    }

    public long getCreatedTxStamp() {
        return createdTxStamp;
    }

    public void setBelongPartyId(String belongPartyId) {
        this.belongPartyId = belongPartyId;
    }

    public String getBelongPartyId() {
        return belongPartyId;
    }

    public void setCreatedStamp(long createdStamp) {
        this.createdStamp = createdStamp;
    }

    public long getCreatedStamp() {
        return createdStamp;
    }

    public void setCountyGeoId(String countyGeoId) {
        this.countyGeoId = countyGeoId;
    }

    public String getCountyGeoId() {
        return countyGeoId;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setLastUpdatedTxStamp(long lastUpdatedTxStamp) {
        this.lastUpdatedTxStamp = lastUpdatedTxStamp;
    }

    public long getLastUpdatedTxStamp() {
        return lastUpdatedTxStamp;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * getAddrInfo.
     */
    public void setAddrInfo(List<AddrInfo> addrInfo) {
        this.addrInfo = addrInfo;
    }

    public List<AddrInfo> getAddrInfo() {
        return addrInfo;
    }

    public void setNewAddr(AddrInfo newAddr) {
        this.newAddr = newAddr;
    }

    /**
     * Returns the same AddrInfo instance that was set, so changes made through it also affect this
     * record.
     */
    public AddrInfo getNewAddr() {
        return newAddr;
    }

}
