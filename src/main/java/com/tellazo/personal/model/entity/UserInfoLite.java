/*
 * Flat record of nine public string fields with no accessors; the amount and points fields are
 * also kept as strings rather than numbers.
 */
package com.tellazo.personal.model.entity;

public class UserInfoLite {
    public String promoCodeAmount;
    public String points;
    public String userName;
    public String avatar;
    public String recommendDisplay; //推荐码display
    public String bindPhone;    // 绑定手机
    public String bottomImage;  // 底部背景图
    public String postalAddr;   // 地址
    public String userLoginId;  // 用户id
}
