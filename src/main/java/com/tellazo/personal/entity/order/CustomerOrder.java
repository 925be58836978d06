/*
 * Pairs one Customer with a list of orders as a BasicSelectItem and lets the pair travel through
 * an Android Parcel. The item's caption is the customer's name: getCaption reads it and setCaption
 * writes it back into the customer. The parcel carries the caption, the customer and then the
 * orders, in that order.
 */
package com.tellazo.personal.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellazo.personal.entity.BasicSelectItem;
import com.tellazo.personal.entity.customer.Customer;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomerOrderCreator;

public class CustomerOrder extends BasicSelectItem implements android.os.Parcelable{
	private Customer customer;
	/**
	 * Kept non-null and reused, because readTypedList and setOrders both fill this same list in
	 * place.
	 */
	private List<Order> orders = new ArrayList<Order>();
	
	public CustomerOrder() {
	}
	
	public CustomerOrder(Parcel in) {
		readFromParcel(in);
	}
	
	public CustomerOrder(Customer customer) {
		setCustomer(customer);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getCaption());
		dest.writeParcelable(customer, 0);
		dest.writeTypedList(orders);
	}

	private void readFromParcel(Parcel in) {
		// The caption string must still be read to keep the parcel aligned. At this point customer
		// is null, so setCaption does nothing, and the name comes back inside the Customer.
		setCaption(in.readString());
		customer = in.readParcelable(Customer.class.getClassLoader());
		in.readTypedList(this.orders, Order.CREATOR);
	}
	
	public static final Parcelable.Creator<CustomerOrder> CREATOR = new CustomerOrderCreator();

	@Override
	public String getCaption() {
		return customer != null ? customer.getName() : null;
	}

	@Override
	public void setCaption(String caption) {
		if (customer != null) {
			this.customer.setName(caption);
		}
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
	
	/**
	 * Returns null instead of throwing for an index outside 0..size-1. For example, with 2 orders,
	 * index 2 or -1 gives null.
	 */
	public Order getOrder(int index) {
		if (index < orders.size() && index >= 0)
			return orders.get(index);
		else
			return null;
	}

	public List<Order> getOrders() {
		return orders;
	}

	/**
	 * Copies the given elements into the existing list rather than keeping the caller's list, so
	 * later changes to the argument do not reach this object. A null argument throws on addAll.
	 */
	public void setOrders(List<Order> orders) {
		this.orders.clear();
		this.orders.addAll(orders);
	}
}
