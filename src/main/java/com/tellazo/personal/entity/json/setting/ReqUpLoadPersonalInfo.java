package com.tellazo.personal.entity.json.setting;

import com.tellazo.personal.entity.json.BasicRequest;

/**
 * 个人信息修改请求: the edited fields of a ResShowPersonalInfo.
 */
public class ReqUpLoadPersonalInfo extends BasicRequest {

	private String nickname;
	private String firstName;
	private String gender;
	private String contactNumber;
	private String emailAddress;
	private String cardId;
	private String province;
	private String city;
	private String area;
	private String address1;
	private String address2;
	private String year;
	private String month;
	private String date;
	private String maritalStatus;
	private String salary;

	/**
	 * Copies every field of a ResShowPersonalInfo into the request in one step, so a caller edits
	 * the info object first and then builds this. The strings are copied as values and the class
	 * has no setters, so later edits to the info object never reach a request that is already
	 * built. A null info throws NullPointerException at the first getter call.
	 */
	public ReqUpLoadPersonalInfo(ResShowPersonalInfo info) {
		nickname = info.getNickname();
		firstName = info.getFirstName();
		gender = info.getGender();
		contactNumber = info.getContactNumber();
		emailAddress = info.getEmailAddress();
		cardId = info.getCardId();
		province = info.getProvince();
		city = info.getCity();
		area = info.getArea();
		address1 = info.getAddress1();
		address2 = info.getAddress2();
		year = info.getYear();
		month = info.getMonth();
		date = info.getDate();
		maritalStatus = info.getMaritalStatus();
		salary = info.getSalary();
	}
}
