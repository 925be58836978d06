/*
 * Extends OrderProductItem with cancellation state: a cancelled flag, a cancel start date and a
 * list of unsubscribed day strings. The Parcel constructor reads the base item first and then
 * these three fields, in the order writeToParcel writes them. The OrderProductItem constructor
 * copies the base item fields and leaves the cancellation state at its defaults.
 */
package com.tellazo.personal.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单取消产品
 */
public class OrderCancelProduct extends OrderProductItem {

    /**
     * Lets a parcelled list or field be rebuilt as OrderCancelProduct rather than as the base
     * OrderProductItem type.
     */
    public static final Parcelable.Creator<OrderCancelProduct> CREATOR = new Parcelable.Creator<OrderCancelProduct>() {

        public OrderCancelProduct createFromParcel(Parcel in) {
            return new OrderCancelProduct(in);
        }

        public OrderCancelProduct[] newArray(int size) {
            return new OrderCancelProduct[size];
        }
    };

    /**
     * Starts false for every constructor path except the Parcel one, which reads it.
     */
    private boolean cancelled = false;
    private String cancelStartDate;
    private List<String> unsubscribedays = new ArrayList<String>();

    public OrderCancelProduct() {
        super();
    }

    public OrderCancelProduct(Parcel source) {
        super(source);
        readFromParcel(source);
    }

    /**
     * A null product gives an object with only defaults. The delay, pause and disable day lists
     * are assigned by reference, so the new object and the source share those list instances.
     * Cancelled, cancelStartDate and unsubscribedays are not taken from the source.
     */
    public OrderCancelProduct(OrderProductItem product) {
        if (product != null) {
            this.setStartDate(product.getStartDate());
            this.setEndDate(product.getEndDate());
            this.setOrderId(product.getOrderId());
            this.setProductId(product.getProductId());
            this.setProductType(product.getProductType());
            this.setProductName(product.getProductName());
            this.setOrderItemSeqId(product.getOrderItemSeqId());
            this.setDeliveryMode(product.getDeliveryMode());
            this.setOrderItemTypeId(product.getOrderItemTypeId());
            this.setQuantity(product.getQuantity());
            this.setPicURI(product.getPicURI());
            this.setTotalPrice(product.getTotalPrice());
            this.setPrice(product.getPrice());
            this.setUnitQuantity(product.getUnitQuantity());
            this.setPayMode(product.getPayMode());
            this.setDelaydays(product.getDelaydays());
            this.setPausedays(product.getPausedays());
            this.setDisabledays(product.getDisabledays());
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Parcel has no boolean write here, so the flag is stored as 1 or 0; readFromParcel treats
        // only 1 as true.
        dest.writeInt(cancelled ? 1 : 0);
        dest.writeString(cancelStartDate);
        // Must follow the base fields and cancelStartDate, matching the read order in
        // readFromParcel.
        dest.writeList(unsubscribedays);
    }

    private void readFromParcel(Parcel dest) {
        cancelled = dest.readInt() == 1 ? true : false;
        cancelStartDate = dest.readString();
        // readList appends into the list already created by the field initialiser, using the
        // String class loader for its elements.
        dest.readList(unsubscribedays, String.class.getClassLoader());
    }

    public String getCancelStartDate() {
        return cancelStartDate;
    }

    public void setCancelStartDate(String cancelStartDate) {
        this.cancelStartDate = cancelStartDate;
    }

    public List<String> getUnsubscribedays() {
        return unsubscribedays;
    }

    public void setUnsubscribedays(List<String> unsubscribedays) {
        this.unsubscribedays = unsubscribedays;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
