/*
 * Parcelable holder for one map search result, so it can travel in an Intent or Bundle. The parcel
 * constructor and writeToParcel must read and write the fields in one fixed order.
 */
package com.tellazo.personal.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place found by the map search: its name (title), the text under it, the city and district with
 * their codes, and its position in decimal degrees.
 */
public class AddressBean implements Parcelable {
    private String title;
    private String text;
    private String city;
    private String county;
    private String cityCode;
    private String adCode;
    /**
     * Primitive doubles, so a bean built with the empty constructor and never given a position
     * reads as 0.0, 0.0 rather than null.
     */
    private double latitude;
    private double longitude;

    public AddressBean() {
    }

    /**
     * Reads six strings and then two doubles, in exactly the order writeToParcel wrote them.
     * Adding or reordering a field on one side without the other shifts every later value; for
     * example, dropping text from the writer would put city into text.
     */
    protected AddressBean(Parcel in) {
        title = in.readString();
        text = in.readString();
        city = in.readString();
        county = in.readString();
        cityCode = in.readString();
        adCode = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(cityCode);
        dest.writeString(adCode);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild beans from a parcel; newArray only allocates
     * a typed array of nulls.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
