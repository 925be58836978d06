/*
 * Bean for looking up a milk card by card number and password for a given user, with plain getters
 * and setters.
 */
package com.tellazo.personal.model.HttpReqBody;

public class QueryMilk {

	private String cardNo;
	private String password;
	private String userLoginId;
	public void setCardNo(String cardNo){
		this.cardNo = cardNo;
	}
	public String getCardNo(){
		return this.cardNo;
	}
	public void setPassword(String password){
		this.password = password;
	}
	public String getPassword(){
		return this.password;
	}
	public void setUserLoginId(String userLoginId){
		this.userLoginId = userLoginId;
	}
	public String getUserLoginId(){
		return this.userLoginId;
	}

}
