/*
 * Carries the personal information answer of the settings screen as plain text fields, added on
 * top of BasicResponse's own fields. Every field is read and written only through its getter and
 * setter pair, with no checks or conversion, so any format rule is the caller's to keep. The class
 * is marked Serializable, so these fields are written out with an instance.
 */
package com.tellazo.personal.entity.json.setting;

import com.tellazo.personal.entity.json.BasicResponse;

import java.io.Serializable;

/**
 * 个人信息返回. Birthday parts are kept as text ("0" year: no birthday); gender M/F, marital
 * status S/M/D, salary and area as codes.
 */
public class ResShowPersonalInfo extends BasicResponse implements Serializable {

	/**
	 * A fixed serial version: changing it makes instances serialized under the old value
	 * unreadable by this class.
	 */
	private static final long serialVersionUID = 1L;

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
	/**
	 * The three birthday parts start as "0" rather than null, so an instance whose setters are
	 * never called for them still returns "0". A setter given null replaces that default with
	 * null.
	 */
	private String year = "0";
	private String month = "0";
	private String date = "0";
	private String maritalStatus;
	/**
	 * Salary also starts as "0", not null. Since it is a code held as text, "0" here is a code
	 * string and not an amount to compute with.
	 */
	private String salary = "0";

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getYear() {
		return year;
	}

	/**
	 * Setting year back to "0" marks the birthday as absent again, but month and date keep
	 * whatever values they already hold.
	 */
	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}
}
