/*
 * Plain container of seven text values for a payment call, each set and read through its own
 * accessor with no checks or derived fields; unlike the order classes beside it, it does not
 * implement Serializable.
 */
package com.tellazo.personal.model.entity.retailPay;

public class RetailPayParams {
  /**
   * package is a Java keyword, so it cannot serve as this field's name.
   */
  private String packageValue;
  private String appId;
  private String sign;
  private String partnerId;
  private String prepayId;
  private String nonceStr;
  /**
   * The timestamp is held as a String, not a number, so it is passed on exactly as set.
   */
  private String timestamp;

  public void setPackageValue(String packageValue) {
    this.packageValue = packageValue;
  }

  public String getPackageValue() {
    return packageValue;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getAppId() {
    return appId;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public String getSign() {
    return sign;
  }

  public void setPartnerId(String partnerId) {
    this.partnerId = partnerId;
  }

  public String getPartnerId() {
    return partnerId;
  }

  public void setPrepayId(String prepayId) {
    this.prepayId = prepayId;
  }

  public String getPrepayId() {
    return prepayId;
  }

  public void setNonceStr(String nonceStr) {
    this.nonceStr = nonceStr;
  }

  public String getNonceStr() {
    return nonceStr;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public String getTimestamp() {
    return timestamp;
  }
}
