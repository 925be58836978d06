/*
 * Mutable request body with five strings for a device and its user: OS type, OEM name, app
 * version, login id and client id. Each setter stores its argument as given, null included, and
 * each getter returns it unchanged.
 */
package com.tellazo.personal.model.entity;

public class DeviceRegReq {
    private String osType;
    private String oemName;
    private String appVersion;
    private String userLoginId;
    
    /**
     * clientId is kept separate from userLoginId, and nothing here checks that either one is set
     * before the object is used.
     */
    private String clientId;
   
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setOemName(String oemName) {
        this.oemName = oemName;
    }

    public String getOemName() {
        return oemName;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getOsType() {
        return osType;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }
}
