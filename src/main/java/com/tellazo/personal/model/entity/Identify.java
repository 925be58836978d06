/*
 * Holder for five string values tied to one user login. The points value is a string, so any
 * numeric use needs parsing by the caller.
 */
package com.tellazo.personal.model.entity;

public class Identify {
    /**
     * These flags are strings, not booleans, so compare them with equals on the expected text.
     */
    private String userFlag; // 是否是新用户(Y-是/N-否)
    private String userLoginId; // userLoginId
    private String points; // 积分
    private String bindPhone; //是否已绑定手机（展示相应提示）
    private String isSuperMem;//是否是超级会员
    
    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPoints() {
        return points;
    }

	public String getIsSuperMem() {
		return isSuperMem;
	}

	public void setIsSuperMem(String isSuperMem) {
		this.isSuperMem = isSuperMem;
	}
}
