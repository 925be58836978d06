/*
 * Makes OrderSelectedInfo an Android Parcelable by passing all field reads, writes and clones to
 * PGUtils. The static CREATOR rebuilds single instances and sized arrays from a Parcel, and the
 * copy constructor turns an existing OrderSelectedInfo into a parcelable one.
 */
package com.tellazo.personal.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class OrderSelectedInfo$$Parcelable extends OrderSelectedInfo implements Parcelable {

    public OrderSelectedInfo$$Parcelable(Parcel in) {
        PGUtils.read(this, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parceled data contains no file descriptors or other special
        // objects.
        return 0;
    }

    public static final Creator<OrderSelectedInfo$$Parcelable> CREATOR = new Creator<OrderSelectedInfo$$Parcelable>() {
        public OrderSelectedInfo$$Parcelable createFromParcel(Parcel in) {
            return new OrderSelectedInfo$$Parcelable(in);
        }

        public OrderSelectedInfo$$Parcelable[] newArray(int size) {
            return new OrderSelectedInfo$$Parcelable[size];
        }

    };

    /**
     * Copies every field of a plain OrderSelectedInfo into this subclass so it can be written to a
     * Parcel.
     */
    public OrderSelectedInfo$$Parcelable(OrderSelectedInfo user) {
        PGUtils.clone((OrderSelectedInfo) user, this);
    }

}
