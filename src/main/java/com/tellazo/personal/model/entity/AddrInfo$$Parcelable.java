/*
 * A Parcelable subclass of AddrInfo that hands all field copying to PGUtils. The Parcel
 * constructor fills fields with PGUtils.read, and writeToParcel writes them with PGUtils.write.
 * The AddrInfo constructor copies an existing address with PGUtils.clone. CREATOR rebuilds
 * instances through the Parcel constructor, so reading and writing must stay symmetric.
 */
package com.tellazo.personal.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class AddrInfo$$Parcelable extends AddrInfo implements Parcelable {

    public static final Parcelable.Creator<AddrInfo$$Parcelable> CREATOR = new Parcelable.Creator<AddrInfo$$Parcelable>() {
        public AddrInfo$$Parcelable createFromParcel(Parcel in) { return new AddrInfo$$Parcelable(in); }
        public AddrInfo$$Parcelable[] newArray(int size) { return new AddrInfo$$Parcelable[size]; }
    };

    public AddrInfo$$Parcelable(Parcel in) { PGUtils.read(this, in); }

    /**
     * Wraps a plain AddrInfo so it can cross a Parcel; the source object is only read.
     */
    public AddrInfo$$Parcelable(AddrInfo t) { PGUtils.clone(t, this); }

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel dest, int flags) { PGUtils.write(this, dest); }
}
