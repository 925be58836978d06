/*
 * Makes RepeatConfirm transferable through an Android Parcel by subclassing it and handing the
 * reading, writing and copying of fields to PGUtils. CREATOR rebuilds an instance through the
 * Parcel constructor, which fills the fields with PGUtils.read. The RepeatConfirm constructor
 * copies the fields of a plain instance with PGUtils.clone, and writeToParcel sends them out with
 * PGUtils.write.
 */
package com.tellazo.personal.model.entity.OrderRepeat;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class RepeatConfirm$$Parcelable
        extends RepeatConfirm
        implements Parcelable {
    public static final Parcelable.Creator<RepeatConfirm$$Parcelable> CREATOR = new Parcelable.Creator<RepeatConfirm$$Parcelable>() {
        @Override
        public RepeatConfirm$$Parcelable createFromParcel(Parcel source) {
            return new RepeatConfirm$$Parcelable(source);
        }

        @Override
        public RepeatConfirm$$Parcelable[] newArray(int size) {
            return new RepeatConfirm$$Parcelable[size];
        }
    };

    public RepeatConfirm$$Parcelable(Parcel source) {
        PGUtils.read(this, source);
    }

    public RepeatConfirm$$Parcelable(RepeatConfirm user) {
        PGUtils.clone(user, this);
    }

    /**
     * Returns 0 because the parceled contents are plain strings and include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PGUtils.write(this, dest);
    }

}
