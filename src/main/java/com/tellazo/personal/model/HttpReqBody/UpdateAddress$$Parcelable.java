/*
 * Lets an UpdateAddress travel in an Android Parcel: this subclass hands field reading, writing
 * and copying to PGUtils, and CREATOR rebuilds instances on the receiving side through the Parcel
 * constructor.
 */
package com.tellazo.personal.model.HttpReqBody;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class UpdateAddress$$Parcelable
        extends UpdateAddress
        implements Parcelable {
    /**
     * Android finds this static CREATOR field by name when unparceling, so it must stay public,
     * static and named exactly this way.
     */
    public static final Parcelable.Creator<UpdateAddress$$Parcelable> CREATOR = new Parcelable.Creator<UpdateAddress$$Parcelable>() {
        @Override
        public UpdateAddress$$Parcelable createFromParcel(Parcel in) {
            return new UpdateAddress$$Parcelable(in);
        }

        @Override
        public UpdateAddress$$Parcelable[] newArray(int size) {
            return new UpdateAddress$$Parcelable[size];
        }
    };

    /**
     * Reading and writing both go through PGUtils, which must use one field order for a write
     * followed by a read to give back the same values.
     */
    public UpdateAddress$$Parcelable(Parcel parcel){
        PGUtils.read(this, parcel);
    }

    /**
     * Copies an existing UpdateAddress into this wrapper via PGUtils.clone, source first and
     * target second.
     */
    public UpdateAddress$$Parcelable(UpdateAddress object){
        PGUtils.clone(object, this);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        PGUtils.write(this, parcel);
    }
}
