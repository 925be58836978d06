/*
 * Wraps one picture address for the home pager and carries it through a Parcel. imageUrl has no
 * setter, so an instance made with the empty constructor keeps it null. Within this class, only
 * the Parcel constructor, reached through CREATOR, assigns it, from the single string that
 * writeToParcel writes.
 */
package com.tellazo.personal.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One advertisement of the home pager: its picture.
 */
public class AdProduct implements Parcelable {

    private String imageUrl;

    public AdProduct() {
    }

    protected AdProduct(Parcel in) {
        imageUrl = in.readString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
    }

    public static final Creator<AdProduct> CREATOR = new Creator<AdProduct>() {
        @Override
        public AdProduct createFromParcel(Parcel in) {
            return new AdProduct(in);
        }

        @Override
        public AdProduct[] newArray(int size) {
            return new AdProduct[size];
        }
    };
}
