package com.tellazo.personal.model.entity;

/**
 * 登录实体类
 * 
 */
public class LoginResult {

    /**
     * All fields are public strings, including flags such as autoReg and isDietitian.
     */
    public String userLoginId;
    //userLoginId
    public String partyId;
    // partyId
    public String autoReg;
    // 是否是新用户
    public String tid;
    // tid
    public String pin;
    // pin
    public String phone;
    // phone号码
    public String isDietitian;
    // 是否为营养师
    public String points;
    // 积分
    public String isSuperMem;
    // 是否是超级会员

}
