/*
 * Models an order with its ids, status code, BigDecimal amounts, payment details, recipient and a
 * milk-box flag, and moves it across an Android Parcel. writeToParcel and readFromParcel share one
 * fixed field order with the caption first. Each amount is sent as its decimal string and rebuilt
 * by readAmount. ComplainOrder appends its own fields after these, so any field added here must go
 * into both methods at the same position.
 */
package com.tellazo.personal.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellazo.personal.entity.BasicSelectItem;
import com.tellazo.personal.entity.customer.Recipient;

import java.math.BigDecimal;

import unnamed.OrderCreator;

/**
 * Money fields except payMoney start at zero. An amount set to null travels as a null string and
 * is restored as null.
 */
public class Order extends BasicSelectItem implements Parcelable {
	public static final String PAYMENT_WAY_OFFLINE = "EXT_COD";
	private String custId;
	private String orderId;
	private String statusCode;
	private BigDecimal price = new BigDecimal(0);
	private BigDecimal grandTotal = new BigDecimal(0);
	private BigDecimal needToPayAmount = new BigDecimal(0);
	private BigDecimal payedAmount = new BigDecimal(0);
	private BigDecimal adjustmentTotal = new BigDecimal(0);
	private BigDecimal payMoney;
	private String payType;
	private String time;
	private String payMode;
	private Recipient recipient;
	private String score;
	private boolean needMilkBox = false;
	private String offlineNotSinglePOSPay;
	private String lastUpdatedStamp;

	/**
	 * Field initializers run first, then readFromParcel overwrites every parceled field, including
	 * amounts that readAmount may set to null.
	 */
	public Order(Parcel in) {
		readFromParcel(in);
	}

	public Order() {

	}
	
	public Order(Recipient recipient) {
		setRecipient(recipient);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCustomerId() {
		return custId;
	}

	public void setCustomerId(String customerId) {
		this.custId = customerId;
	}

	public void setOrderStatusCode(String orderStatusCode) {
		this.statusCode = orderStatusCode;
	}

	public String getOrderStatusCode() {
		return statusCode;
	}

	public void setOrderPrice(BigDecimal orderPrice) {
		this.price = orderPrice;
	}

	public BigDecimal getOrderPrice() {
		return price;
	}

	public BigDecimal getGrandTotal() {
		return grandTotal;
	}

	public void setGrandTotal(BigDecimal grandTotal) {
		this.grandTotal = grandTotal;
	}

	public BigDecimal getNeedToPayAmount() {
		return needToPayAmount;
	}

	public void setNeedToPayAmount(BigDecimal needToPayAmount) {
		this.needToPayAmount = needToPayAmount;
	}

	public BigDecimal getPayedAmount() {
		return payedAmount;
	}

	public void setPayedAmount(BigDecimal payedAmount) {
		this.payedAmount = payedAmount;
	}

	public BigDecimal getAdjustmentTotal() {
		return adjustmentTotal;
	}

	public void setAdjustmentTotal(BigDecimal adjustmentTotal) {
		this.adjustmentTotal = adjustmentTotal;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public BigDecimal getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(BigDecimal payMoney) {
		this.payMoney = payMoney;
	}

	public String getOrderTime() {
		return time;
	}

	public void setOrderTime(String orderTime) {
		this.time = orderTime;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public Recipient getRecipient() {
		return recipient;
	}

	public void setRecipient(Recipient recipient) {
		this.recipient = recipient;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public boolean isNeedMilkBox() {
		return needMilkBox;
	}

	public void setNeedMilkBox(boolean b) {
		this.needMilkBox = b;
	}

	public String getOfflineNotSinglePOSPay() {
		return offlineNotSinglePOSPay;
	}

	public void setOfflineNotSinglePOSPay(String offlineNotSinglePOSPay) {
		this.offlineNotSinglePOSPay = offlineNotSinglePOSPay;
	}

	public String getLastUpdatedStamp() {
		return lastUpdatedStamp;
	}

	public void setLastUpdatedStamp(String lastUpdatedStamp) {
		this.lastUpdatedStamp = lastUpdatedStamp;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The caption leads the stream, sent through BasicSelectItem's getter and restored by
		// setCaption on read. payType and payMoney are not part of the parcel, so an Order rebuilt
		// from it has both null.
		dest.writeString(getCaption());
		dest.writeString(orderId);
		dest.writeString(custId);
		dest.writeString(time);
		dest.writeString(statusCode);
	
		// BigDecimal.toString keeps the scale, so an amount of 12.50 is read back as 12.50 rather
		// than 12.5, and equals still holds after the round trip.
		dest.writeString(price == null ? null : price.toString());
		dest.writeString(grandTotal == null ? null : grandTotal.toString());
		// payedAmount is sent before needToPayAmount, unlike the field declarations.
		// readFromParcel follows this written order, which is the one that matters.
		dest.writeString(payedAmount == null ? null : payedAmount.toString());
		dest.writeString(needToPayAmount == null ? null : needToPayAmount.toString());
		dest.writeString(adjustmentTotal == null ? null : adjustmentTotal.toString());
		dest.writeString(payMode);
		dest.writeString(offlineNotSinglePOSPay);
		dest.writeString(lastUpdatedStamp);
		dest.writeString(score);
		// needMilkBox travels as 1 or 0, and the reader treats only 1 as true.
		dest.writeInt(needMilkBox ? 1 : 0);
		// writeParcelable records the recipient's class name so readParcelable can find its
		// CREATOR through the given class loader. A null recipient is written and read back as
		// null.
		dest.writeParcelable(recipient,0);
	}

	/**
	 * Must mirror writeToParcel field for field. A mismatch shifts every later read and corrupts
	 * this object and anything ComplainOrder appends after it.
	 */
	private void readFromParcel(Parcel in) {
		setCaption(in.readString());
		orderId = in.readString();
		custId = in.readString();
		time = in.readString();
		statusCode = in.readString();
		
		price = readAmount(in);
		grandTotal = readAmount(in);
		payedAmount = readAmount(in);
		needToPayAmount = readAmount(in);
		adjustmentTotal = readAmount(in);
		payMode = in.readString();
		offlineNotSinglePOSPay = in.readString();
		lastUpdatedStamp = in.readString();
		score = in.readString();
		needMilkBox = in.readInt()==1?true:false;
		recipient = (Recipient)in.readParcelable(Recipient.class.getClassLoader());
	}

	/**
	 * Turns one parceled string back into an amount, for example "19.90" becomes 19.90. A null
	 * string yields null rather than an exception.
	 */
	private static BigDecimal readAmount(Parcel in) {
		String s = in.readString();
		return s == null ? null : new BigDecimal(s);
	}
	
	/**
	 * The static field Android looks up to rebuild an Order, and the creator CustomerOrder passes
	 * to readTypedList for its order list.
	 */
	public static final Parcelable.Creator<Order> CREATOR = new OrderCreator();
	
}
