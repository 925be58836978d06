/*
 * Order subclass holding a list of OrderProductRecordItem entries, each of which can carry change
 * timestamps. Parcelling writes the base Order fields and then the record list, and the Parcel
 * constructor reads them in that same order. copyData fills a subset of header fields from another
 * Order. isChanged and checkChangeByPosition decide whether entries were changed by testing five
 * change-time strings for emptiness.
 */
package com.tellazo.personal.entity.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tellazo.personal.entity.customer.Recipient;
import com.tellazo.personal.entity.product.OrderProductRecordItem;

import java.util.ArrayList;
import java.util.List;

public class ProductOrderRecord extends Order {

	public static final Parcelable.Creator<ProductOrderRecord> CREATOR = new Parcelable.Creator<ProductOrderRecord>() {

		public ProductOrderRecord createFromParcel(Parcel source) {
			return new ProductOrderRecord(source);
		}

		public ProductOrderRecord[] newArray(int size) {
			return new ProductOrderRecord[size];
		}
	};

	/**
	 * Filled by readFromParcel or replaced by setProducts; the change checks iterate it, so it
	 * must not be null when they run.
	 */
	private List<OrderProductRecordItem> productsRecord = new ArrayList<OrderProductRecordItem>();

	public ProductOrderRecord() {
		super();
	}

	/**
	 * Delegates to copyData, which dereferences order at once, so order must not be null.
	 */
	public ProductOrderRecord(Order order) {

		copyData(order);
	}

	public ProductOrderRecord(Parcel source) {
		super(source);
		readFromParcel(source);
	}

	/**
	 * Copies only customer, order id, milk-box flag, price, time, pay mode, recipient and score;
	 * products and other Order fields keep their defaults. The recipient is set to a new Recipient
	 * built from the source's, not to the source's object. Returns this so the call can be
	 * chained.
	 */
	public ProductOrderRecord copyData(Order product) {
		this.setCustomerId(product.getCustomerId());
		this.setOrderId(product.getOrderId());
		this.setNeedMilkBox(product.isNeedMilkBox());
		this.setOrderPrice(product.getOrderPrice());
		this.setOrderTime(product.getOrderTime());
		this.setPayMode(product.getPayMode());
		this.setRecipient(new Recipient(product.getRecipient()));
		this.setScore(product.getScore());
		return this;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after the base fields, matching readFromParcel, which runs after super(source).
		dest.writeTypedList(productsRecord);
	}

	private void readFromParcel(Parcel source) {
		source.readTypedList(productsRecord,
				OrderProductRecordItem.CREATOR);
	}



	public List<OrderProductRecordItem> getProducts() {
		return productsRecord;
	}

	public void setProducts(List<OrderProductRecordItem> productsRecord) {
		this.productsRecord = productsRecord;
	}

	/**
	 * Returns true as soon as any entry has at least one non-empty change time among address,
	 * deliver date, deliver mode, product and quantity. If every entry has all five empty, or the
	 * list is empty, it returns false.
	 */
	public boolean isChanged(){
		

		for(OrderProductRecordItem opr : productsRecord){
			if(TextUtils.isEmpty(opr.getChangeAddressTime()) && TextUtils.isEmpty(opr.getChangeDeliverDateTime()) && TextUtils.isEmpty(opr.getChangeDeliverModeTime()) &&TextUtils.isEmpty(opr.getChangeProductTime()) && TextUtils.isEmpty(opr.getChangeQuantityTime())){
				
				continue;
			}else{
				return true;
			}
		}
		return false;
	}
	/**
	 * Applies the same five-field test to a single entry; a position outside the list throws
	 * IndexOutOfBoundsException from List.get.
	 */
	public boolean checkChangeByPosition(int position){
		OrderProductRecordItem opr = productsRecord.get(position);
		if(TextUtils.isEmpty(opr.getChangeAddressTime()) && TextUtils.isEmpty(opr.getChangeDeliverDateTime()) && TextUtils.isEmpty(opr.getChangeDeliverModeTime()) &&TextUtils.isEmpty(opr.getChangeProductTime()) && TextUtils.isEmpty(opr.getChangeQuantityTime())){
			
			return false;
		}else{
			return true;
		}
	}
}
