/*
 * Pairs an order with its list of history lines and moves both through a Parcel. writeToParcel
 * writes the order first and then the typed list, and the Parcel constructor reads them back in
 * that same order, so the two must change together.
 */
package com.tellazo.personal.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An order with its operation history, handed to OrderHistoryActivity as a parcel.
 */
public class OrderHistory implements Parcelable {
	private Order order;
	/**
	 * Starts as an empty list so that the Parcel constructor can fill it in place with
	 * readTypedList. setHistories replaces the list object itself.
	 */
	private List<OrderHistoryItem> histories = new ArrayList<OrderHistoryItem>();

	public OrderHistory(Order order) {
		this.order = order;
	}

	protected OrderHistory(Parcel in) {
		order = in.readParcelable(Order.class.getClassLoader());
		in.readTypedList(histories, OrderHistoryItem.CREATOR);
	}

	public Order getOrder() {
		return order;
	}

	public List<OrderHistoryItem> getHistories() {
		return histories;
	}

	public void setHistories(List<OrderHistoryItem> histories) {
		this.histories = histories;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(order, flags);
		dest.writeTypedList(histories);
	}

	public static final Parcelable.Creator<OrderHistory> CREATOR = new Parcelable.Creator<OrderHistory>() {
		public OrderHistory createFromParcel(Parcel in) {
			return new OrderHistory(in);
		}

		public OrderHistory[] newArray(int size) {
			return new OrderHistory[size];
		}
	};
}
