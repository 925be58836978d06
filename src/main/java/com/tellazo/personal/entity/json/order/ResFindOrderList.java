/*
 * Gson fills this response from JSON. Its "items" array becomes a list of JSONOrder records, each
 * holding one order's identity, status, names, receiver details, money amounts and picture URIs.
 * JSONOrder can also travel between Android components as a Parcelable. writeToParcel writes the
 * inherited caption and then most fields as strings. readFromParcel reads them back in exactly
 * that order. The money amounts travel as their decimal text, or null. score and picURIs are not
 * part of the parcel form, so a rebuilt record has them null.
 */
package com.tellazo.personal.entity.json.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellazo.personal.entity.BasicSelectItem;
import com.tellazo.personal.entity.json.BasicResponse;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

import unnamed.JSONOrderCreator;

public class ResFindOrderList extends BasicResponse {

	/**
	 * Gson maps the JSON key "items" onto this field, so the Java field name never appears on the
	 * wire.
	 */
	@SerializedName("items")
	private List<JSONOrder> JSONOrder;

	public List<JSONOrder> getJSONOrder() {
		return JSONOrder;
	}

	public void setJSONOrder(List<JSONOrder> items) {
		JSONOrder = items;
	}

	/**
	 * Gson fills one order per element of the "items" array. It extends BasicSelectItem, so it
	 * also carries the caption that the parcel form saves first.
	 */
	public static class JSONOrder extends BasicSelectItem implements Parcelable{

		private String orderId;
		private String orderStatus;
		private String custLoginId;
		/**
		 * The JSON key "createTime" fills date, and the key below, "username", fills name. The
		 * other fields use their own names as keys.
		 */
		@SerializedName("createTime")
		private String date;
		@SerializedName("username")
		private String name;
	    private String receiverName;
	    private String receiverAddr;
		/**
		 * The amounts are kept as BigDecimal, so decimal values from the JSON keep their exact
		 * digits and scale.
		 */
		private BigDecimal totalPrice;
		private BigDecimal grandTotal;
		private BigDecimal needToPayAmount;
		private BigDecimal payedAmount;
	    private String paymentWay;
		private String score;
		private List<String> picURIs;
		
		public String getOrderId() {
			return orderId;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public String getCustLoginId() {
			return custLoginId;
		}
		public void setCustLoginId(String custLoginId) {
			this.custLoginId = custLoginId;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	    public String getReceiverName() {
	        return receiverName;
	    }
	    public void setReceiverName(String receiverName) {
	        this.receiverName = receiverName;
	    }
	    public String getReceiverAddr() {
	        return receiverAddr;
	    }
	    public void setReceiverAddr(String receiverAddr) {
	        this.receiverAddr = receiverAddr;
	    }
		public BigDecimal getTotalPrice() {
			return totalPrice;
		}
		public void setTotalPrice(BigDecimal totalPrice) {
			this.totalPrice = totalPrice;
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
		public String getScore() {
			return score;
		}
		public void setScore(String score) {
			this.score = score;
		}

		public String getOrderStatus() {
			return orderStatus;
		}
		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}
		public List<String> getPicURIs() {
			return picURIs;
		}
		public void setPicURIs(List<String> picURIs) {
			this.picURIs = picURIs;
		}
	    public String getPaymentWay() {return paymentWay;}
	    public void setPaymentWay(String paymentWay) {this.paymentWay = paymentWay;}

		/**
		 * This empty constructor lets Gson build an instance before setting its fields.
		 */
		public JSONOrder() {

		}

		/**
		 * The constructor rebuilds an order by reading the parcel in the same order that
		 * writeToParcel wrote it.
		 */
		public JSONOrder(Parcel in) {
			readFromParcel(in);
		}

		@Override
		public int describeContents() {
			// It returns 0 because the parcel form carries only strings and no file descriptors.
			return 0;
		}
		/**
		 * Android's Parcelable contract looks up this public static CREATOR field to rebuild
		 * instances from a parcel.
		 */
		public static final Creator<JSONOrder> CREATOR = new JSONOrderCreator();

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The caption goes first, and every write here must line up one to one with a read in
			// readFromParcel. If the order or count differs, the values land in the wrong fields.
			dest.writeString(getCaption());
			dest.writeString(orderId);
			dest.writeString(custLoginId);
			dest.writeString(date);
			dest.writeString(name);
	        dest.writeString(receiverName);
	        dest.writeString(receiverAddr);
			// Each amount is sent as its toString text, and a null amount is sent as a null
			// string. For example, 12.50 is written as "12.50" and read back with scale 2.
			dest.writeString(totalPrice == null ? null : totalPrice.toString());
			dest.writeString(grandTotal == null ? null : grandTotal.toString());
			// payedAmount is written before needToPayAmount, which differs from the declaration
			// order. readFromParcel reads them in this same order.
			dest.writeString(payedAmount == null ? null : payedAmount.toString());
			dest.writeString(needToPayAmount == null ? null : needToPayAmount.toString());
			dest.writeString(orderStatus);
	        dest.writeString(paymentWay);
		}

		/**
		 * Reads are done in write order. setCaption restores the inherited caption before the
		 * order's own fields.
		 */
		private void readFromParcel(Parcel in) {
			setCaption(in.readString());
			orderId = in.readString();
			custLoginId = in.readString();
			date = in.readString();
			name = in.readString();
	        receiverName = in.readString();
	        receiverAddr = in.readString();
			totalPrice = readBigDecimal(in);
			grandTotal = readBigDecimal(in);
			payedAmount = readBigDecimal(in);
			needToPayAmount = readBigDecimal(in);
			orderStatus = in.readString();
	        paymentWay = in.readString();
		}

		/**
		 * A null string gives back a null amount. Any other text goes through new BigDecimal,
		 * which throws NumberFormatException if the text is not a decimal number.
		 */
		private static BigDecimal readBigDecimal(Parcel in) {
			String value = in.readString();
			return value == null ? null : new BigDecimal(value);
		}
	}

}
