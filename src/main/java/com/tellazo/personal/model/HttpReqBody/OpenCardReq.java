/*
 * A request body of plain getter and setter pairs with no checks. Every field starts null, so a
 * request sent without a call to setIsUpdate carries a null isUpdate.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * 开通钱包 (milkcard/openFicMilkCard): the password is AppLocalUtils.encrypt2 of what the user typed; isUpdate "Y" when a bound phone is replaced.
 */
public class OpenCardReq {
    private String userLoginId;
    private String mobile;  // 绑定手机号
    private String inputCode;  // 短信验证码
    private String password;  // 支付密码
    private String idCard;  // 身份证号
    /**
     * The class comment gives only "Y" a meaning; any other value, null included, is passed on
     * unchanged.
     */
    private String isUpdate;

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInputCode() {
        return inputCode;
    }

    public void setInputCode(String inputCode) {
        this.inputCode = inputCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }
}
