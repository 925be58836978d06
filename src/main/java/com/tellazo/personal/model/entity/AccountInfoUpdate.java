/*
 * Plain data holder whose getters and setters store and return each value unchanged. There are no
 * checks, defaults or derived values, so all validation lies with the screens and the server.
 */
package com.tellazo.personal.model.entity;

/**
 * 个人信息: the editable fields, sent to userStore/updateAccountInfo and passed between the settings screens as JSON.
 */
public class AccountInfoUpdate {
    private String partyId;
    /**
     * Any string is accepted, null included; values other than M and F are not rejected here.
     */
    private String gender;  // M 男, F 女
    /**
     * Year, month and date are ints, so an unset birthday reads as 0 rather than null, and Gson
     * still writes the 0s out. No range is checked, so a month of 13 or a date of 0 is stored as
     * given.
     */
    private int year;  // 生日
    private int month;
    private int date;
    private String province;
    private String city;
    private String area;
    /**
     * address1 and address2 are separate strings; nothing here joins them with province, city and
     * area into one address.
     */
    private String address1;
    private String address2;  // 详细地址
    private String cardId;  // 身份证号
    /**
     * Stored as text with no format check, like cardId and emailAddress.
     */
    private String contactNumber;
    private String maritalStatus;  // S 未婚, M 已婚, D 离异
    private String nickname;
    /**
     * A string, not a number; nothing here enforces that it is one of the listed steps.
     */
    private String salary;  // 月收入 0/3000/5000/10000/20000
    private String emailAddress;
    private String firstName;  // 真实姓名
    /**
     * Only a flag from the data. The birthday setters still accept a new value whatever this
     * holds, so any lock must be applied by the caller.
     */
    private String birthUpdateEnable;  // N: 生日不能再修改

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getBirthUpdateEnable() {
        return birthUpdateEnable;
    }

    public void setBirthUpdateEnable(String birthUpdateEnable) {
        this.birthUpdateEnable = birthUpdateEnable;
    }
}
