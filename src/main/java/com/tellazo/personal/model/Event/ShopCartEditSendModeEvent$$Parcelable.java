/*
 * Parcelable subclass of ShopCartEditSendModeEvent, so the event can be placed in a Parcel.
 * PGUtils.write copies the fields into a Parcel, and PGUtils.read fills them back in the Parcel
 * constructor, which CREATOR calls. The other constructor uses PGUtils.clone to copy an existing
 * plain event's fields into a new parcelable instance.
 */
package com.tellazo.personal.model.Event;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.pg.PGUtils;

public class ShopCartEditSendModeEvent$$Parcelable extends ShopCartEditSendModeEvent implements Parcelable {

  @SuppressWarnings("unused")
  public static final Parcelable.Creator<ShopCartEditSendModeEvent$$Parcelable> CREATOR = new Parcelable.Creator<ShopCartEditSendModeEvent$$Parcelable>() {
     @Override
     public ShopCartEditSendModeEvent$$Parcelable createFromParcel(Parcel source) {
         return new ShopCartEditSendModeEvent$$Parcelable(source);
     }
     @Override
     public ShopCartEditSendModeEvent$$Parcelable[] newArray(int size) {
         return new ShopCartEditSendModeEvent$$Parcelable[size];
     }
   };

  public ShopCartEditSendModeEvent$$Parcelable(Parcel source) {
    PGUtils.read(this, source);
  }

  public ShopCartEditSendModeEvent$$Parcelable(ShopCartEditSendModeEvent object) {
    PGUtils.clone(object, this);
  }

  @Override
  public int describeContents() {
    // Returns 0, so the parcel is not marked as containing file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    PGUtils.write(this, dest);
  }

}
