/*
 * Wraps a single login id string in a getter and setter, null until set.
 */
package com.tellazo.personal.model.entity;

public class UserLoginId {
    private String userLoginId;

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }
}
