/*
 * Makes OrderItemInfo an Android Parcelable by handing every field copy to PGUtils: reading from a
 * Parcel, writing to one, and cloning from an existing OrderItemInfo. CREATOR is the static entry
 * Android calls to rebuild instances and arrays of them from a Parcel.
 */
package com.tellazo.personal.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class OrderItemInfo$$Parcelable extends OrderItemInfo implements Parcelable {

    public OrderItemInfo$$Parcelable(Parcel in) {
        PGUtils.read(this, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parceled data carries no file descriptors or other special
        // objects.
        return 0;
    }

    public static final Creator<OrderItemInfo$$Parcelable> CREATOR = new Creator<OrderItemInfo$$Parcelable>() {
        public OrderItemInfo$$Parcelable createFromParcel(Parcel in) {
            return new OrderItemInfo$$Parcelable(in);
        }

        public OrderItemInfo$$Parcelable[] newArray(int size) {
            return new OrderItemInfo$$Parcelable[size];
        }

    };

    /**
     * Copies the fields of a plain OrderItemInfo into this subclass, so an object that is not
     * itself Parcelable can be sent through a Parcel.
     */
    public OrderItemInfo$$Parcelable(OrderItemInfo user) {
        PGUtils.clone((OrderItemInfo) user, this);
    }

}
