/*
 * Holds an order id, amount and login id as strings, built either empty for setters or in one step
 * by the three-argument constructor.
 */
package com.tellazo.personal.model.HttpReqBody;

public class EncryptionReq {
    
   private String orderID;
    private String orderMoney;
    private String LoginID;
    public EncryptionReq(){}

	public EncryptionReq(String orderID,String orderMoney,String loginID){
		this.orderID =orderID;
		this.orderMoney = orderMoney;
		this.LoginID = loginID;
	}

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    /**
     * Renders each field in single quotes; a null field prints as 'null', e.g.
     * EncryptionReq{orderID='1', orderMoney='null', LoginID='u'} when orderMoney was never set.
     */
    @Override
    public String toString() {
        return "EncryptionReq{" +
                "orderID='" + orderID + '\'' +
                ", orderMoney='" + orderMoney + '\'' +
                ", LoginID='" + LoginID + '\'' +
                '}';
    }
}
