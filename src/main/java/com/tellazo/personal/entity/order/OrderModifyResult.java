/*
 * Carries an order id, three BigDecimal prices, the refund and payment ways and an offline flag
 * through an Android Parcel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Prices go out as String.valueOf text and come back through new
 * BigDecimal, which keeps their scale.
 */
package com.tellazo.personal.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import unnamed.OrderModifyResultCreator;

/**
 * 订单改单生成的结果
 */
public class OrderModifyResult implements Parcelable {

	private String orderId;
	/**
	 * Prices start at zero, so a freshly built result parcels each of them as "0".
	 */
	private BigDecimal newOrderPrice = new BigDecimal(0);
	private BigDecimal grandPrice = new BigDecimal(0);
	private BigDecimal refundPrice = new BigDecimal(0);
	private String refundWay;
	private String paymentWay;
	private boolean isOffline = false;

	public OrderModifyResult() {

	}


	/**
	 * Prices must be non-null when parceled. String.valueOf turns null into the text "null", which
	 * new BigDecimal rejects here with NumberFormatException.
	 */
	public OrderModifyResult(Parcel in) {

		orderId = in.readString();
		newOrderPrice = new BigDecimal(in.readString());
		grandPrice =new BigDecimal(in.readString());
		refundPrice =new BigDecimal(in.readString());
		refundWay = in.readString();
		paymentWay = in.readString();
		// Any nonzero int reads as true, and writeToParcel writes only 1 or 0.
		isOffline = in.readInt()==0?false:true;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public BigDecimal getNewOrderPrice() {
		return newOrderPrice;
	}

	public void setNewOrderPrice(BigDecimal newPrice) {
		this.newOrderPrice = newPrice;
	}

	public BigDecimal getRefundPrice() {
		return refundPrice;
	}

	public void setRefundPrice(BigDecimal refundPrice) {
		this.refundPrice = refundPrice;
	}



	public BigDecimal getGrandPrice() {
		return grandPrice;
	}



	public void setGrandPrice(BigDecimal grandPrice) {
		this.grandPrice = grandPrice;
	}



	public String getRefundWay() {
		return refundWay;
	}



	public void setRefundWay(String refundWay) {
		this.refundWay = refundWay;
	}
	
	public boolean isOffline() {
		return isOffline;
	}



	public void setOffline(boolean isOffline) {
		this.isOffline = isOffline;
	}
	public String getPaymentWay() {
		return paymentWay;
	}



	public void setPaymentWay(String paymentWay) {
		this.paymentWay = paymentWay;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(String.valueOf(newOrderPrice));
		dest.writeString(String.valueOf(grandPrice));
		dest.writeString(String.valueOf(refundPrice));
		dest.writeString(refundWay);
		dest.writeString(paymentWay);
		dest.writeInt(isOffline ? 1 : 0);
	}
	
	/**
	 * Android finds this static CREATOR by name when rebuilding an OrderModifyResult from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<OrderModifyResult> CREATOR = new OrderModifyResultCreator();
	
	

}
