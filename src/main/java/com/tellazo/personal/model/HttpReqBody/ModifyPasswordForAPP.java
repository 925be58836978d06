/*
 * Carries a password change request with no verification code; the constructor fills all four
 * fields, so the caller supplies the old password and the new one twice.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * 修改密码请求参数，这里不需要验证码
 */
public class ModifyPasswordForAPP {
    public String userLoginId;//用户登陆ID
    public String password;//用户输入的旧密码
    public String newPassword;//用户新输入的密码
    public String confirmPassword;//用户再次输入的新密码

    public ModifyPasswordForAPP(String userLoginId, String password, String newPassword, String confirmPassword) {
        this.userLoginId = userLoginId;
        this.password = password;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }
}
