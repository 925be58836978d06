/*
 * Parcelable.Creator that rebuilds a DeliveryMode from its Parcel constructor; newArray returns an
 * array of nulls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellazo.personal.entity.order.DeliveryMode;

/**
 * Parcelable.Creator of DeliveryMode.
 */
public class DeliveryModeCreator implements Parcelable.Creator<DeliveryMode> {
	@Override
	public DeliveryMode createFromParcel(Parcel in) {
		return new DeliveryMode(in);
	}

	@Override
	public DeliveryMode[] newArray(int size) {
		return new DeliveryMode[size];
	}
}
