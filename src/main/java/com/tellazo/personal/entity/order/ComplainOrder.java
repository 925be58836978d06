/*
 * Extends Order with a complaint time, its answer and a list of OrderProductItem, all carried
 * through an Android Parcel. Order writes and reads its own fields first, then this class appends
 * its three fields. writeToParcel and readFromParcel must therefore list them in the same order.
 */
package com.tellazo.personal.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellazo.personal.entity.product.OrderProductItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComplainOrderCreator;

public class ComplainOrder extends Order {
	private String complainTime;
	private String complainAnswer;

	/**
	 * Starts as an empty list because readTypedList fills an existing list rather than creating
	 * one.
	 */
	private List<OrderProductItem> products = new ArrayList<OrderProductItem>();

	public ComplainOrder(Parcel in) {
		super(in);
		// Runs after super(in) has consumed the Order fields and after the field initializers, so
		// products already exists when the list is read.
		readFromParcel(in);
	}

	public ComplainOrder() {

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(complainTime);
		dest.writeString(complainAnswer);
		dest.writeTypedList(products);
	}
	
	private void readFromParcel(Parcel in) {
		complainTime = in.readString();
		complainAnswer = in.readString();
		in.readTypedList(products, OrderProductItem.CREATOR);
	}

	/**
	 * Android finds this static CREATOR by name when rebuilding a ComplainOrder from a Parcel.
	 */
	public static final Parcelable.Creator<ComplainOrder> CREATOR = new ComplainOrderCreator();
	public String getComplainTime() {
		return complainTime;
	}
	public void setComplainTime(String complainTime) {
		this.complainTime = complainTime;
	}
	public String getComplainAnswer() {
		return complainAnswer;
	}
	
	public void setComplainAnswer(String complainAnswer) {
		this.complainAnswer = complainAnswer;
	}

	public List<OrderProductItem> getProducts() {
		return products;
	}
	public void setProducts(List<OrderProductItem> products) {
		this.products = products;
	}
}
