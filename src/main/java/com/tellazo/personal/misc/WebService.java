/*
 * Gives static entry points that each build one network task from a context and a result Handler,
 * then start it with run. None of the methods returns a result directly; whatever a task reports
 * goes to the Handler passed in. The MSG_* constants are distinct codes from 100 to 108.
 */
package com.tellazo.personal.misc;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderProductItem;

import unnamed.CancellableDaysTask;
import unnamed.CurrentDateTask;
import unnamed.DeliveryModesTask;
import unnamed.OrderPreviewInfoTask;
import unnamed.ProductSearchTask;
import unnamed.SystemParametersTask;

public class WebService {

	public static final int MSG_GET_SYSTEM_PARAMETERS_OK = 100;
	public static final int MSG_GET_DELIVERY_MODE_OK = 101;
	public static final int MSG_LOAD_PRODUCT_INFO_PREVIEW_OK = 102;
	public static final int MSG_LOAD_PRODUCTS_OK = 103;
	public static final int MSG_UPDATE_LOCATION_INFO_OK = 104;
	public static final int MSG_ACCOUNT_STATE_INVALID = 105;
	public static final int MSG_REFRESH_SEARCH_RECIPIENT_OK = 106;
	public static final int MSG_GET_CANCELLABLE_DAYS_OK = 107;
	public static final int MSG_GET_CANCELLABLE_DAYS_NO = 108;
	private static final String TAG = WebService.class.getSimpleName();

	public static String getTag() {
		return TAG;
	}

	public static void getSystemParameters (Context ctxt, Handler getSystemParamFinished) {
		new SystemParametersTask(ctxt, getSystemParamFinished).run();
	}

	public static void getCurrentDate (Context ctxt, Handler getCurrentSystemDateFinished) {
		new CurrentDateTask(ctxt, getCurrentSystemDateFinished).run();
	}
	
	
	
	public static void getDeliveryModes (Context ctxt, Handler getDeliveryModeOK) {

		// The context fills both of DeliveryModesTask's first two arguments.
		new DeliveryModesTask(ctxt, ctxt, getDeliveryModeOK).run();
	}
	
	public static void loadOrderPreviewInfo (Context ctxt, Handler loadPreviewOK, ProductOrder order) {

		new OrderPreviewInfoTask(ctxt, order, loadPreviewOK).run();
	}
	
	public static void findProducts (Context ctxt, Handler findProductOK, String key, int offset) {

		// Passes offset before key, the opposite of this method's parameter order.
		new ProductSearchTask(ctxt, offset, key, findProductOK).run();
	}
	
	public static void getCancellableDays (Context ctxt, OrderProductItem orderItem, Handler cancelableOK) {
		// A null orderItem starts no task, so the handler receives nothing; callers waiting on it
		// must allow for that.
		if (orderItem != null) {
			new CancellableDaysTask(ctxt, orderItem, cancelableOK).run();
		}
	}
}
