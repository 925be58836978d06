/*
 * Carries a customer's name through a Parcel; name is the only state written and read.
 */
package com.tellazo.personal.entity.customer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer, parcelable so that CustomerRecipient and CustomerOrder can carry it.
 */
public class Customer implements Parcelable
{
    /**
     * Android finds this public static CREATOR field by name to rebuild a Customer from a Parcel.
     */
    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        public Customer createFromParcel(Parcel in)
        {
            return new Customer(in);
        }

        public Customer[] newArray(int size)
        {
            return new Customer[size];
        }
    };

    private String name;

    public Customer()
    {
        super();
    }

    public Customer(Parcel in)
    {
        super();
        name = in.readString();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public int describeContents()
    {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The Parcel constructor reads this single string back.
        dest.writeString(name);
    }
}
