/*
 * Parcelable supplier record with four string fields. writeToParcel writes them in a fixed order,
 * and CREATOR reads them back in that same order to rebuild an equal copy.
 */
package com.tellazo.personal.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Supplier implements Parcelable {

    private String supplierPartyId; // 供应商ID

    private String supplierName;    // 供应商名称;

    private String newChannel;      // 渠道;

    private String cityCode;        // 城市代码

    public void setSupplierPartyId(String supplierPartyId) {
        this.supplierPartyId = supplierPartyId;
    }

    public String getSupplierPartyId() {
        return supplierPartyId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setNewChannel(String newChannel) {
        this.newChannel = newChannel;
    }

    public String getNewChannel() {
        return newChannel;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public static final Parcelable.Creator<Supplier> CREATOR = new Creator<Supplier>() {

        @Override
        public Supplier createFromParcel(Parcel source) {
            // Reads the four strings in exactly the order writeToParcel wrote them. A Parcel
            // carries no field names, so reordering either side without the other would swap
            // values between fields.
            Supplier s = new Supplier();
            s.setSupplierPartyId(source.readString());
            s.setSupplierName(source.readString());
            s.setNewChannel(source.readString());
            s.setCityCode(source.readString());
            return s;
        }

        @Override
        public Supplier[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new Supplier[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written by writeString and read back as null by readString.
        dest.writeString(supplierPartyId);
        dest.writeString(supplierName);
        dest.writeString(newChannel);
        dest.writeString(cityCode);
    }

}
