/*
 * A request body whose six public string fields are all set by one constructor. Since every
 * parameter is a String, the compiler cannot catch two arguments passed in the wrong order, for
 * example phone and inputCode swapped.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * 通过短信验证码修改密码: passwords are already encoded (AppLocalUtils.encyptPwd).
 */
public class ModifyPwdBySms {
    public String confirmPwd;
    public String inputCode;
    public String confirmPassword;
    public String password;
    public String phone;
    public String userLoginId;

    public ModifyPwdBySms(String confirmPwd, String inputCode, String confirmPassword, String password,
                          String phone, String userLoginId) {
        this.confirmPwd = confirmPwd;
        this.inputCode = inputCode;
        this.confirmPassword = confirmPassword;
        this.password = password;
        this.phone = phone;
        this.userLoginId = userLoginId;
    }
}
