/*
 * Android Parcelable subclass of SpmProdTypeVo that hands copying, writing and reading to PGUtils
 * instead of marshalling fields itself.
 */
package com.tellazo.personal.model.entity.superMember;

import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class SpmProdTypeVo$$Parcelable
        extends SpmProdTypeVo
        implements Parcelable {

    /**
     * Builds a wrapper holding the data of a plain SpmProdTypeVo, via PGUtils.clone.
     */
    public SpmProdTypeVo$$Parcelable(SpmProdTypeVo parcel) {
        super();
        PGUtils.clone(parcel, this);
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        PGUtils.write(this, parcel);
    }

    public int describeContents() {
        return 0;
    }

    public SpmProdTypeVo$$Parcelable(android.os.Parcel parcel) {
        super();
        PGUtils.read(this, parcel);
    }

    /**
     * Android looks up this static CREATOR by name when unmarshalling; it rebuilds each object
     * through the Parcel constructor.
     */
    public static final Creator<SpmProdTypeVo$$Parcelable> CREATOR = new Creator<SpmProdTypeVo$$Parcelable>() {

        public SpmProdTypeVo$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new SpmProdTypeVo$$Parcelable(parcel);
        }

        public SpmProdTypeVo$$Parcelable[] newArray(int size) {
            return new SpmProdTypeVo$$Parcelable[size];
        }

    };

}
