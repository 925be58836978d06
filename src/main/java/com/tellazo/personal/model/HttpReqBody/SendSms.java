/*
 * Both public fields come from the constructor; type is not checked against the listed values
 * here.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * 发送短信验证码: type is one of LOGIN, BINDING, MCACTIVE, MCRESET, GETPSW, DIETITIAN.
 */
public class SendSms {
    public String type;
    public String phone;

    public SendSms(String type, String phone) {
        this.type = type;
        this.phone = phone;
    }
}
