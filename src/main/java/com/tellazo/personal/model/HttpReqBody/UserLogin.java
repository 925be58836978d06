/*
 * The constructor takes password first and userLoginId second, so swapped arguments still compile.
 */
package com.tellazo.personal.model.HttpReqBody;

//请求登陆的参数实体类
public class UserLogin {

    public UserLogin(String password, String userLoginId) {
        this.password = password;
        this.userLoginId = userLoginId;
    }

    public String password;
    public String userLoginId;
}
