/*
 * Extends OrderProductItem with pause state: a paused flag and two day-string lists, canPausedays
 * and toPausedays, the chosen pause dates. The Parcel constructor reads the base item and then the
 * flag and the two lists, in the order writeToParcel writes them. Add helpers recreate a list if
 * it has been set to null, and remove helpers ignore a null list. The OrderProductItem constructor
 * copies the base item fields and leaves the pause state at its defaults.
 */
package com.tellazo.personal.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderPauseProduct extends OrderProductItem {


    public static final Parcelable.Creator<OrderPauseProduct> CREATOR = new Parcelable.Creator<OrderPauseProduct>() {

        public OrderPauseProduct createFromParcel(Parcel in) {
            return new OrderPauseProduct(in);
        }

        public OrderPauseProduct[] newArray(int size) {
            return new OrderPauseProduct[size];
        }
    };

    /**
     * Starts false on every constructor path except the Parcel one.
     */
    private boolean paused = false;
    private List<String> canPausedays = new ArrayList<String>();
    private List<String> toPausedays = new ArrayList<String>();//选择暂停日期

    public OrderPauseProduct(Parcel source) {
        super(source);
        readFromParcel(source);
    }

    public OrderPauseProduct() {
        super();
    }

    /**
     * A null product gives an object with only defaults. The delay, pause and disable day lists
     * are assigned by reference, so this object and the source share those lists. Paused,
     * canPausedays and toPausedays start fresh.
     */
    public OrderPauseProduct(OrderProductItem product) {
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
        // The flag is stored as 1 or 0, and readFromParcel treats only 1 as true.
        dest.writeInt(paused ? 1 : 0);
        // canPausedays must be written before toPausedays, because readFromParcel reads them in
        // that order.
        dest.writeList(canPausedays);
        dest.writeList(toPausedays);
    }

    private void readFromParcel(Parcel source) {
        paused = source.readInt() == 1 ? true : false;
        // readList appends into the lists created by the field initialisers, so they must be
        // non-null when the Parcel constructor runs.
        source.readList(canPausedays, String.class.getClassLoader());
        source.readList(toPausedays, String.class.getClassLoader());
    }

    public List<String> getCanPausedays() {
        return canPausedays;
    }

    public void setCanPausedays(List<String> canPausedays) {
        this.canPausedays = canPausedays;
    }


    /**
     * Recreates the list if setCanPausedays(null) cleared it. Duplicates are not checked, so
     * adding the same day twice stores it twice.
     */
    public void addCanPauseDay(String day) {
        if (canPausedays == null) {
            canPausedays = new ArrayList<String>();
        }
        canPausedays.add(day);
    }

    /**
     * Removes only the first entry equal to day; a missing day or a null list changes nothing.
     */
    public void removeCanPauseDay(String day) {
        if (canPausedays != null) {
            canPausedays.remove(day);
        }
    }

    public List<String> getToPausedays() {
        return toPausedays;
    }

    public void setToPausedays(List<String> toPausedays) {
        this.toPausedays = toPausedays;
    }

    /**
     * Recreates the list if it was set to null; repeated days are stored again.
     */
    public void addToPauseDay(String day) {
        if (toPausedays == null) {
            toPausedays = new ArrayList<String>();
        }
        toPausedays.add(day);
    }

    /**
     * Removes the first equal entry only; it does nothing for a null list or an absent day.
     */
    public void removeToPauseDay(String day) {
        if (toPausedays != null) {
            toPausedays.remove(day);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
