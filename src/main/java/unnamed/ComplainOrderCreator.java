/*
 * Rebuilds ComplainOrder objects and arrays from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellazo.personal.entity.order.ComplainOrder;

/**
 * Parcelable.Creator of ComplainOrder.
 */
public class ComplainOrderCreator implements Parcelable.Creator<ComplainOrder> {
	@Override
	public ComplainOrder createFromParcel(Parcel in) {
		// All reading is done by the ComplainOrder constructor, which must read the fields in the
		// same order they were written to the parcel.
		return new ComplainOrder(in);
	}

	@Override
	public ComplainOrder[] newArray(int size) {
		// The new array holds only nulls; the Parcel machinery fills it.
		return new ComplainOrder[size];
	}
}
