/*
 * Parcelable.Creator that rebuilds a CustomerOrder by handing the Parcel to its Parcel
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellazo.personal.entity.order.CustomerOrder;

/**
 * Parcelable.Creator of CustomerOrder.
 */
public class CustomerOrderCreator implements Parcelable.Creator<CustomerOrder> {
	@Override
	public CustomerOrder createFromParcel(Parcel in) {
		return new CustomerOrder(in);
	}

	@Override
	public CustomerOrder[] newArray(int size) {
		// Returns an array of nulls of the requested size, as the Creator contract expects.
		return new CustomerOrder[size];
	}
}
