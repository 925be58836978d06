/*
 * SMS-code login request; the constructor takes the code first and userLoginId second, and isPhone
 * starts as "Y" unless reassigned.
 */
package com.tellazo.personal.model.HttpReqBody;

//请求登陆的参数实体类
public class UserLoginBySms {

    public UserLoginBySms(String inputCode, String userLoginId) {
        this.inputCode = inputCode;
        this.userLoginId = userLoginId;
    }

    public String inputCode;
    public String userLoginId;
    public String isPhone = "Y";//表示是否是手机登陆
}
