/*
 * Mutable holder for one address record: string fields for recipient, phones, region ids and two
 * street lines, four int stamp fields, a list of AddrInfo and one separate AddrInfo. Every
 * accessor gets or sets a single field with no validation. Reference fields start as null and the
 * int stamps as 0 until a setter runs.
 */
package com.tellazo.personal.model.entity;

import java.util.List;

public class CreateAddressResponse {
    private String belongpartyid;
    /**
     * The stamp fields are 32-bit ints, so each holds only values from -2147483648 to 2147483647;
     * a value outside that range cannot be stored here.
     */
    private int createdstamp;
    private String toname;
    private String streetgeoid;
    /**
     * address1 and address2 are independent strings, so nothing here joins them or requires
     * address1 to be set before address2.
     */
    private String address1;
    private String stateprovincegeoid;
    private String contactmechid;
    private String city;
    private String postalcode;
    private int createdtxstamp;
    private int lastupdatedstamp;
    private String fixedlinetelephone;
    private String telephonenumber;
    private String countygeoid;
    private int lastupdatedtxstamp;
    private String address2;
    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through getAddrinfo, and a null argument is kept as null.
     */
    private List<AddrInfo> addrinfo;
    /**
     * Kept apart from the addrinfo list, and nothing here links the two: setting newaddr never
     * adds it to the list, and changing the list never updates newaddr.
     */
    private AddrInfo newaddr;

    public void setLastupdatedstamp(int lastupdatedstamp) {
        this.lastupdatedstamp = lastupdatedstamp;
    }

    public int getLastupdatedstamp() {
        return lastupdatedstamp;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getToname() {
        return toname;
    }

    public void setContactmechid(String contactmechid) {
        this.contactmechid = contactmechid;
    }

    public String getContactmechid() {
        return contactmechid;
    }

    public void setStreetgeoid(String streetgeoid) {
        this.streetgeoid = streetgeoid;
    }

    public String getStreetgeoid() {
        return streetgeoid;
    }

    public void setFixedlinetelephone(String fixedlinetelephone) {
        this.fixedlinetelephone = fixedlinetelephone;
    }

    public String getFixedlinetelephone() {
        return fixedlinetelephone;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress1() {
        return address1;
    }

    public void setStateprovincegeoid(String stateprovincegeoid) {
        this.stateprovincegeoid = stateprovincegeoid;
    }

    public String getStateprovincegeoid() {
        return stateprovincegeoid;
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

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public void setCreatedtxstamp(int createdtxstamp) {
        this.createdtxstamp = createdtxstamp;
    }

    public int getCreatedtxstamp() {
        return createdtxstamp;
    }

    public void setBelongpartyid(String belongpartyid) {
        this.belongpartyid = belongpartyid;
    }

    public String getBelongpartyid() {
        return belongpartyid;
    }

    public void setCreatedstamp(int createdstamp) {
        this.createdstamp = createdstamp;
    }

    public int getCreatedstamp() {
        return createdstamp;
    }


    public void setCountygeoid(String countygeoid) {
        this.countygeoid = countygeoid;
    }

    public String getCountygeoid() {
        return countygeoid;
    }

    public void setTelephonenumber(String telephonenumber) {
        this.telephonenumber = telephonenumber;
    }

    public String getTelephonenumber() {
        return telephonenumber;
    }


    public void setLastupdatedtxstamp(int lastupdatedtxstamp) {
        this.lastupdatedtxstamp = lastupdatedtxstamp;
    }

    public int getLastupdatedtxstamp() {
        return lastupdatedtxstamp;
    }

    public void setAddrinfo(List<AddrInfo> addrinfo) {
        this.addrinfo = addrinfo;
    }

    /**
     * Returns the stored reference, not a copy, so a caller that adds to or removes from the
     * returned list changes this object's state.
     */
    public List<AddrInfo> getAddrinfo() {
        return addrinfo;
    }

    public void setNewaddr(AddrInfo newaddr) {
        this.newaddr = newaddr;
    }

    public AddrInfo getNewaddr() {
        return newaddr;
    }
}
