/*
 * Pairs one customer with a list of recipients so the pair can appear as a selectable item and
 * move between Android components through a Parcel. The caption is not stored on its own: it reads
 * and writes the customer's name. Parcelling writes the caption, then the customer, then the
 * recipient list, and reading must consume them in that same order.
 */
package com.tellazo.personal.entity.customer;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellazo.personal.entity.BasicSelectItem;

import java.util.ArrayList;
import java.util.List;

public class CustomerRecipient extends BasicSelectItem implements Parcelable
{
    public static final Creator<CustomerRecipient> CREATOR = new Creator<CustomerRecipient>() {
        public CustomerRecipient createFromParcel(Parcel in)
        {
            return new CustomerRecipient(in);
        }

        public CustomerRecipient[] newArray(int size)
        {
            return new CustomerRecipient[size];
        }
    };

    private Customer customer;

    /**
     * The list object stays the same for the life of the item; setRecipients refills it rather
     * than replacing it.
     */
    private List<Recipient> recipients = new ArrayList<Recipient>();

    public CustomerRecipient()
    {
        super();
    }

    public CustomerRecipient(Parcel in)
    {
        super();
        readFromParcel(in);
    }

    public CustomerRecipient(Customer customer)
    {
        super();
        setCustomer(customer);
    }

    @Override
    public String getCaption()
    {
        // Returns null when no customer is set, and setCaption then does nothing.
        return customer != null ? customer.getName() : null;
    }

    @Override
    public void setCaption(String caption)
    {
        if(customer != null)
        {
            customer.setName(caption);
        }
    }

    public Customer getCustomer()
    {
        return customer;
    }

    public void setCustomer(Customer customer)
    {
        this.customer = customer;
    }

    public List<Recipient> getRecipients()
    {
        return recipients;
    }

    public Recipient getRecipient(int position)
    {
        Recipient recipient = null;
        // Out-of-range positions return null instead of throwing; with three recipients, positions
        // 0 to 2 return entries while -1 or 3 return null.
        if(position < recipients.size() && position >= 0)
        {
            recipient = recipients.get(position);
        }
        return recipient;
    }

    public void setRecipients(List<Recipient> recipients)
    {
        // Clearing first means that passing the list from getRecipients empties it.
        this.recipients.clear();
        this.recipients.addAll(recipients);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(getCaption());
        dest.writeParcelable(customer, 0);
        dest.writeTypedList(recipients);
    }

    /**
     * Customer is still null when the caption is read, so setCaption has no effect here. The
     * string is consumed only to keep the read position in step with writeToParcel.
     */
    private void readFromParcel(Parcel in)
    {
        setCaption(in.readString());
        customer = in.readParcelable(Customer.class.getClassLoader());
        in.readTypedList(recipients, Recipient.CREATOR);
    }
}
