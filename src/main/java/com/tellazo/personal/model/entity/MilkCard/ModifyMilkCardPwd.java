/*
 * Carries the four strings a card password change needs: the card number, the old and new
 * password, and the user's login id, each set and read through plain accessors.
 */
package com.tellazo.personal.model.entity.MilkCard;

/**
 * 修改密码提交server的bean
 */

public class ModifyMilkCardPwd {
    private String cardNo;
    /**
     * The old and new passwords are stored exactly as given, and nothing here compares them or
     * checks them for emptiness.
     */
    private String newPwd;
    private String oldPwd;
    private String userLoginId;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public String getOldPwd() {
        return oldPwd;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }
}
