/*
 * Request body for a reward order, filled through setters after default construction; every field
 * is a string, and any left unset stays null.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * @Description 创建打赏订单请求
 */
public class CreateRewardOrder {
    /**
     * Amount is a string in fen per the field note, so 5 yuan is sent as "500"; nothing here
     * converts or checks it.
     */
    private String exceptionalMoney ; // 	单位分
    private String milkmanId ;//	奶工id
    private String milkmanCityCode ;//	对应的城市编号id
    /**
     * milkmanName and milkmanPhone are free text, stored and returned as given with no format
     * check.
     */
    private String milkmanName ;
    private String milkmanPhone ;
    private String orderId ;
    /**
     * userLoginId has no default, so it must be set before use or it stays null.
     */
    private String userLoginId ;
    public String getExceptionalMoney() {
        return exceptionalMoney;
    }

    public void setExceptionalMoney(String exceptionalMoney) {
        this.exceptionalMoney = exceptionalMoney;
    }

    public String getMilkmanId() {
        return milkmanId;
    }

    public void setMilkmanId(String milkmanId) {
        this.milkmanId = milkmanId;
    }

    public String getMilkmanCityCode() {
        return milkmanCityCode;
    }

    public void setMilkmanCityCode(String milkmanCityCode) {
        this.milkmanCityCode = milkmanCityCode;
    }

    public String getMilkmanName() {
        return milkmanName;
    }

    public void setMilkmanName(String milkmanName) {
        this.milkmanName = milkmanName;
    }

    public String getMilkmanPhone() {
        return milkmanPhone;
    }

    public void setMilkmanPhone(String milkmanPhone) {
        this.milkmanPhone = milkmanPhone;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }
}
