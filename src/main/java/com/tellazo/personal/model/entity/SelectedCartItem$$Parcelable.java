/*
 * Wraps SelectedCartItem as an Android Parcelable and leaves all field copying to PGUtils. One
 * constructor clones an existing item, the other reads from a Parcel, writeToParcel writes back,
 * and CREATOR rebuilds instances from parcels.
 */
package com.tellazo.personal.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class SelectedCartItem$$Parcelable extends SelectedCartItem implements Parcelable {

  public static final Parcelable.Creator<SelectedCartItem$$Parcelable> CREATOR = new Parcelable.Creator<SelectedCartItem$$Parcelable>() {
    @Override public SelectedCartItem$$Parcelable createFromParcel(Parcel source) {
      return new SelectedCartItem$$Parcelable(source);
    }

    @Override public SelectedCartItem$$Parcelable[] newArray(int size) {
      return new SelectedCartItem$$Parcelable[size];
    }
  };

  public SelectedCartItem$$Parcelable(Parcel source) {
    PGUtils.read(this, source);
  }

  /**
   * Copies an existing SelectedCartItem into this wrapper so that it can be placed in a Parcel.
   */
  public SelectedCartItem$$Parcelable(SelectedCartItem user) {
    PGUtils.clone(user, this);
  };

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    PGUtils.write(this, dest);
  }
}
