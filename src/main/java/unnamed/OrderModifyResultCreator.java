/*
 * Rebuilds an OrderModifyResult from a Parcel using its Parcel constructor, and makes typed
 * arrays, as Android's Parcelable creator contract requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellazo.personal.entity.order.OrderModifyResult;

/**
 * Parcelable.Creator of OrderModifyResult.
 */
public class OrderModifyResultCreator implements Parcelable.Creator<OrderModifyResult> {
	@Override
	public OrderModifyResult createFromParcel(Parcel in) {
		return new OrderModifyResult(in);
	}

	@Override
	public OrderModifyResult[] newArray(int size) {
		// The new array holds size null entries, which the framework fills.
		return new OrderModifyResult[size];
	}
}
