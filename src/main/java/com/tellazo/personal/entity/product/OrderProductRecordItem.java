/*
 * Wraps its own copy of an order line's OrderProductItem together with five optional time strings
 * recording when its address, product, delivery mode, delivery date and quantity were changed, so
 * the record can be passed between Android components as a Parcelable. The copy is taken through
 * copyMe() in the constructor or in copyData(), while setProduct stores the given object as it is.
 * writeToParcel and readFromParcel must keep the same field order: the product first, then the
 * five strings.
 */
package com.tellazo.personal.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderProductRecordItem implements Parcelable {
	private OrderProductItem product;
	private String changeAddressTime = null;  // 更改配送地址时间
	private String changeProductTime = null;
	private String changeDeliverModeTime = null;
	private String changeDeliverDateTime = null;
	private String changeQuantityTime = null;
	
	public OrderProductRecordItem() {
		
	}
	public OrderProductRecordItem(Parcel source) {
		readFromParcel(source);
	}
	
	/**
	 * A null item leaves product null; otherwise the record holds its own copy, so later edits to
	 * the source item do not reach it.
	 */
	public OrderProductRecordItem(OrderProductItem origenItem) {
		if(origenItem != null) {
			this.product = origenItem.copyMe();
		}
	}
	
	/**
	 * Returns this so a new record can be filled in one expression; a null argument keeps whatever
	 * product was already held.
	 */
	public OrderProductRecordItem copyData(OrderProductItem origenItem) {
		if(origenItem != null) {
			this.product = origenItem.copyMe();
		}
		
		return this;
	}
	
	public String getChangeAddressTime() {
		return changeAddressTime;
	}
	public void setChangeAddressTime(String changeAddressTime) {
		this.changeAddressTime = changeAddressTime;
	}
	public String getChangeProductTime() {
		return changeProductTime;
	}
	public void setChangeProductTime(String changeProductTime) {
		this.changeProductTime = changeProductTime;
	}
	public String getChangeDeliverModeTime() {
		return changeDeliverModeTime;
	}
	public void setChangeDeliverModeTime(String changeDeliverModeTime) {
		this.changeDeliverModeTime = changeDeliverModeTime;
	}
	public String getChangeDeliverDateTime() {
		return changeDeliverDateTime;
	}
	public void setChangeDeliverDateTime(String changeDeliverDateTime) {
		this.changeDeliverDateTime = changeDeliverDateTime;
	}
	
	public String getChangeQuantityTime() {
		return changeQuantityTime;
	}
	public void setChangeQuantityTime(String changeQuantityTime) {
		this.changeQuantityTime = changeQuantityTime;
	}
	/**
	 * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
	 * both methods, or every later string shifts by one.
	 */
	private void readFromParcel(Parcel source) {
		product = source.readParcelable(OrderProductItem.class.getClassLoader());
		changeAddressTime = source.readString();
		changeProductTime = source.readString();
		changeDeliverModeTime = source.readString();
		changeDeliverDateTime = source.readString();
		changeQuantityTime = source.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A nested Parcelable is written with its class name, which is why readFromParcel passes
		// OrderProductItem's class loader to rebuild it.
		dest.writeParcelable(product, 0);
		dest.writeString(changeAddressTime);
		dest.writeString(changeProductTime);
		dest.writeString(changeDeliverModeTime);
		dest.writeString(changeDeliverDateTime);
		dest.writeString(changeQuantityTime);
	}
	public static final Creator<OrderProductRecordItem> CREATOR = new Creator<OrderProductRecordItem>() {
		
		@Override
		public OrderProductRecordItem[] newArray(int size) {
			return new OrderProductRecordItem[size];
		}
		
		@Override
		public OrderProductRecordItem createFromParcel(Parcel source) {
			return new OrderProductRecordItem(source);
		}
	};
	public OrderProductItem getProduct() {
		return product;
	}
	public void setProduct(OrderProductItem product) {
		this.product = product;
	}
}
