/*
 * Card details supplied when creating an order; the only constructor takes all four values, and
 * setters may replace them afterwards.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * @Description 创建订单需要的卡模型
 */
public class Milkcards {

    private String cardNo;
    /**
     * The password is kept as a plain string and handed back as is by its getter.
     */
    private String password;
    /**
     * useAmount is text, so the caller formats the amount to be drawn from this card.
     */
    private String useAmount;
    private String userLoginId;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setUseAmount(String useAmount) {
        this.useAmount = useAmount;
    }

    public String getUseAmount() {
        return useAmount;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }


    public Milkcards(String cardNo, String password, String useAmount, String userLoginId) {
        this.cardNo = cardNo;
        this.password = password;
        this.useAmount = useAmount;
        this.userLoginId = userLoginId;
    }
}
