/*
 * Rebuilds a JSONOrder through its Parcel constructor, which must read fields in the order they
 * were written. It also makes typed arrays of a given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellazo.personal.entity.json.order.ResFindOrderList;

/**
 * Parcelable.Creator of ResFindOrderList.JSONOrder.
 */
public class JSONOrderCreator implements Parcelable.Creator<ResFindOrderList.JSONOrder> {
	@Override
	public ResFindOrderList.JSONOrder createFromParcel(Parcel in) {
		return new ResFindOrderList.JSONOrder(in);
	}

	@Override
	public ResFindOrderList.JSONOrder[] newArray(int size) {
		return new ResFindOrderList.JSONOrder[size];
	}
}
