/*
 * Holds the three strings of one history line and flattens them into a Parcel. CREATOR rebuilds an
 * item through the Parcel constructor, which reads date, detail and operator in the same order
 * that writeToParcel writes them.
 */
package com.tellazo.personal.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of an order's operation history: when, what, and who did it.
 */
public class OrderHistoryItem implements Parcelable {
	private String date;
	private String detail;
	private String operator;

	/**
	 * The empty constructor leaves all three fields null; writeString and readString carry a null
	 * through a Parcel as null.
	 */
	public OrderHistoryItem() {
	}

	public OrderHistoryItem(String date, String detail, String operator) {
		this.date = date;
		this.detail = detail;
		this.operator = operator;
	}

	/**
	 * The order of reads here must match writeToParcel: swapping two of them would, for example,
	 * put the operator into detail.
	 */
	protected OrderHistoryItem(Parcel in) {
		date = in.readString();
		detail = in.readString();
		operator = in.readString();
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(date);
		dest.writeString(detail);
		dest.writeString(operator);
	}

	public static final Parcelable.Creator<OrderHistoryItem> CREATOR = new Parcelable.Creator<OrderHistoryItem>() {
		public OrderHistoryItem createFromParcel(Parcel in) {
			return new OrderHistoryItem(in);
		}

		public OrderHistoryItem[] newArray(int size) {
			return new OrderHistoryItem[size];
		}
	};
}
