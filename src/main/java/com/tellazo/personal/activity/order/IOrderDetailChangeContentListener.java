package com.tellazo.personal.activity.order;

import android.os.Parcelable;

/**
 * @ClassName: IOrderDetailChangeContentListener
 * @Description: callback for a changed order detail content
 */
public interface IOrderDetailChangeContentListener{
	/**
	 * Implementers get the changed item as a Parcelable plus an int id.
	 */
	public void onContentChange(Parcelable object, int id);
}
