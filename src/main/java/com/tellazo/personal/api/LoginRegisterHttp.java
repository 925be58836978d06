package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.ModifyPasswordForAPP;
import com.tellazo.personal.model.HttpReqBody.ModifyPwdBySms;
import com.tellazo.personal.model.HttpReqBody.SendForgetPswdEmail;
import com.tellazo.personal.model.HttpReqBody.SendSms;
import com.tellazo.personal.model.HttpReqBody.UserLogin;
import com.tellazo.personal.model.HttpReqBody.UserLoginBySms;
import com.tellazo.personal.model.entity.EmailAddress;
import com.tellazo.personal.model.entity.LoginResult;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Login, SMS codes and password changes. Passwords travel as AppLocalUtils.encyptPwd of what the
 * user typed; a login answers the session (userLoginId, partyId, tid) in LoginResult.
 */
public interface LoginRegisterHttp {
    /**
     * 发送短信验证码, type is one of LOGIN, BINDING, MCACTIVE, MCRESET, GETPSW, DIETITIAN
     */
    @POST("userStore/sendSms")
    Observable<DataResult<Object>> sendSms(@Header("pid") String pid, @Header("uid") String uid,
                                           @Header("tid") String tid, @Header("pin") String pin,
                                           @Body SendSms sendSms);

    /**
     * 密码登录
     */
    @POST("userStore/userLogin")
    Observable<DataResult<LoginResult>> userLogin(@Header("pid") String pid, @Header("uid") String uid,
                                                  @Header("tid") String tid, @Header("pin") String pin,
                                                  @Body UserLogin userLogin);

    /**
     * 验证码登录, a first login registers the phone (autoReg "Y")
     */
    @POST("userStore/userLoginBySms")
    Observable<DataResult<LoginResult>> userLoginBySms(@Header("pid") String pid, @Header("uid") String uid,
                                                       @Header("tid") String tid, @Header("pin") String pin,
                                                       @Body UserLoginBySms userLoginBySms);

    /**
     * 邮箱找回密码
     */
    @POST("userStore/sendForgetPswdEmail")
    Observable<DataResult<EmailAddress>> sendForgetPswdEmail(@Header("pid") String pid, @Header("uid") String uid,
                                                             @Header("tid") String tid, @Header("pin") String pin,
                                                             @Body SendForgetPswdEmail sendForgetPswdEmail);

    /**
     * 通过旧密码修改密码
     */
    @POST("userStore/modifyPasswordForAPP")
    Observable<DataResult<Object>> modifyPasswordForAPP(@Header("pid") String pid, @Header("uid") String uid,
                                                        @Header("tid") String tid, @Header("pin") String pin,
                                                        @Body ModifyPasswordForAPP modifyPasswordForAPP);

    /**
     * 通过短信验证码修改密码
     */
    @POST("userStore/modifyPasswordBySmsCode")
    Observable<DataResult<Object>> modifyPasswordBySmsCode(@Header("pid") String pid, @Header("uid") String uid,
                                                           @Header("tid") String tid, @Header("pin") String pin,
                                                           @Body ModifyPwdBySms modifyPwdBySms);
}
