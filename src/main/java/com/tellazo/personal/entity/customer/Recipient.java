/*
 * Holds one delivery address and its recipient. It can be passed between Android components as a
 * Parcelable or duplicated with the copy constructor. Parcel writing, Parcel reading and the copy
 * constructor each list every field, including the caption and selected flag inherited from
 * BasicSelectItem. A new field must be added to all three, or it is silently dropped on copy or
 * transfer.
 */
package com.tellazo.personal.entity.customer;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellazo.personal.entity.BasicSelectItem;

/**
 * A delivery address with its recipient. Flags such as isDefaultAddress and isMilkCaseInstalled
 * are "Y" or "N".
 */
public class Recipient extends BasicSelectItem implements Parcelable
{
    /**
     * Android finds this public static CREATOR by name; it goes through the Parcel constructor and
     * so through readFromParcel.
     */
    public static final Creator<Recipient> CREATOR = new Creator<Recipient>() {
        public Recipient createFromParcel(Parcel in)
        {
            return new Recipient(in);
        }

        public Recipient[] newArray(int size)
        {
            return new Recipient[size];
        }
    };

    private String addressId;
    private String partyId;
    private String name;
    private String phone;
    private String address;
    private String fullAddress;
    private String province;
    private String city;
    private String district;
    private String area;
    private String isDefaultAddress;
    /**
     * The Y/N flags are kept as strings, so a test must compare text; any other value, including
     * null, is simply not equal to the expected letter.
     */
    private String isMilkCaseInstalled;

    public Recipient()
    {
        super();
    }

    /**
     * Sets only name, address and phone; every other field, the caption included, stays null, and
     * selected stays false.
     */
    public Recipient(String name, String address, String phone)
    {
        super();
        this.name = name;
        this.address = address;
        this.phone = phone;
    }

    /**
     * Copies every field of the source; a null source leaves all defaults.
     */
    public Recipient(Recipient source)
    {
        super();
        if(source != null)
        {
            // Caption and selected are private in the base class, so they are copied through its
            // accessors.
            setCaption(source.getCaption());
            setSelected(source.isSelected());
            // The field copies are shallow, which is enough because every field is an immutable
            // String.
            addressId = source.addressId;
            partyId = source.partyId;
            name = source.name;
            phone = source.phone;
            address = source.address;
            fullAddress = source.fullAddress;
            province = source.province;
            city = source.city;
            district = source.district;
            area = source.area;
            isDefaultAddress = source.isDefaultAddress;
            isMilkCaseInstalled = source.isMilkCaseInstalled;
        }
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a Parcel written by anything else
     * gives misplaced values.
     */
    public Recipient(Parcel in)
    {
        super();
        readFromParcel(in);
    }

    public String getAddressId()
    {
        return addressId;
    }

    public void setAddressId(String addressId)
    {
        this.addressId = addressId;
    }

    public String getPartyId()
    {
        return partyId;
    }

    public void setPartyId(String partyId)
    {
        this.partyId = partyId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getFullAddress()
    {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress)
    {
        this.fullAddress = fullAddress;
    }

    public String getProvince()
    {
        return province;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getDistrict()
    {
        return district;
    }

    public void setDistrict(String district)
    {
        this.district = district;
    }

    public String getArea()
    {
        return area;
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    public String getIsDefaultAddress()
    {
        return isDefaultAddress;
    }

    public void setIsDefaultAddress(String isDefaultAddress)
    {
        this.isDefaultAddress = isDefaultAddress;
    }

    public String getIsMilkCaseInstalled()
    {
        return isMilkCaseInstalled;
    }

    public void setIsMilkCaseInstalled(String isMilkCaseInstalled)
    {
        this.isMilkCaseInstalled = isMilkCaseInstalled;
    }

    @Override
    public int describeContents()
    {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * readFromParcel reads the same fields in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The caption goes first because readFromParcel calls setCaption first.
        dest.writeString(getCaption());
        // The flag travels as an int: selected true writes 1, false writes 0.
        dest.writeInt(isSelected() ? 1 : 0);
        dest.writeString(addressId);
        dest.writeString(partyId);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(fullAddress);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(area);
        dest.writeString(isDefaultAddress);
        dest.writeString(isMilkCaseInstalled);
    }

    private void readFromParcel(Parcel in)
    {
        setCaption(in.readString());
        // Only 1 reads as selected; 0 or any other int reads as unselected, so a flag written as 1
        // comes back as true.
        setSelected(in.readInt() == 1);
        addressId = in.readString();
        partyId = in.readString();
        name = in.readString();
        phone = in.readString();
        address = in.readString();
        fullAddress = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        area = in.readString();
        // The last two reads match the last two writes; any field added to writeToParcel must be
        // read here at the same position.
        isDefaultAddress = in.readString();
        isMilkCaseInstalled = in.readString();
    }
}
