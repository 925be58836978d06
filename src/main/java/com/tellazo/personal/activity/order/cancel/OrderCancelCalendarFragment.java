/*
 * Shows the cancellable-day calendar for an OrderCancelProduct and turns day taps into flag
 * changes on the calendar's CalendarDay cells. On the first onResume it asks WebService for the
 * cancellable days and passes along the fragment's handler, and applyCancellableDays stores a
 * result on the product. Month changes and the calendar view's refresh callback all go through
 * updateCalendarCancellableDays, which posts a delayed message to that same handler. Static
 * accessors expose the first-load flag, the calendar view and the ButtonChange listener to other
 * classes.
 */
package com.tellazo.personal.activity.order.cancel;

import android.os.Bundle;
import android.os.Handler;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.CalendarFragment;
import com.tellazo.personal.entity.json.prodcut.ResGetCancellableDays;
import com.tellazo.personal.entity.product.OrderCancelProduct;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.misc.WebService;
import com.tellazo.personal.view.MilkChooseCalendarView;
import com.tellazo.personal.view.MilkChooseCalendarView.RefreshCalender;
import com.brasarel.utils.DLog;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.ui.view.CalendarDay;

import java.util.Date;

import unnamed.OrderCancelCalendarHandler;

public class OrderCancelCalendarFragment extends CalendarFragment implements RefreshCalender {

	public static final String TAG = OrderCancelCalendarFragment.class.getSimpleName();

	public OrderCancelProduct cancelProduct = null;
	/**
	 * Ensures the WebService call is made once per fragment instance, even though onResume runs
	 * every time the fragment returns to the foreground.
	 */
	private boolean cancellableDaysRequested = false;
	/**
	 * Starts true, and only clearFirstLoad sets it false; nothing here sets it back.
	 */
	private boolean firstLoad = true;
	private ButtonChange buttonChangeListener;
	private MilkChooseCalendarView calendarView;
	private Handler handler = new OrderCancelCalendarHandler(this);

	public static CalendarFragment newInstance(OrderProductItem item, int actionType) {
		return newCancelInstance(item, actionType);
	}

	public static OrderCancelCalendarFragment newCancelInstance(OrderProductItem product, int actionType) {
		OrderCancelCalendarFragment fragment = new OrderCancelCalendarFragment();
		final Bundle bundle = new Bundle();
		bundle.putInt("actiontype", actionType);
		bundle.putParcelable("productdetail", product);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The cast needs the parent's product field to hold an OrderCancelProduct, or it throws
		// ClassCastException; the calendar view is likewise assumed to be a
		// MilkChooseCalendarView.
		cancelProduct = (OrderCancelProduct) super.product;
		calendarView = (MilkChooseCalendarView) getCalendarView();
		calendarView.setRefreshCalenderListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!cancellableDaysRequested) {
			WebService.getCancellableDays(getActivity(), cancelProduct, handler);
			cancellableDaysRequested = true;
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_order_cancel_calendar;
	}

	@Override
	public void OnDayCellItemClick(Date date, int position) {
		super.OnDayCellItemClick(date, position);
		CalendarDay calendarDay = calendarView.getCalendarDay(position);
		DLog.i(TAG, "OnDayCellItemClick " + TimeHelper.dateToString(calendarDay.getDate()) + " " + calendarDay.getFlag());
		// days carrying flag 0x10 are left untouched
		if ((calendarDay.getFlag() & 0x10) != 0x10) {
			// Worked example: tapping a day with flag 5 (4|1) runs the loop, so another day with
			// 0x0A becomes 0x06, a day with 0x12 keeps its flag, and the tapped day goes from 5 to
			// 9. Tapping it again turns 9 back into 5. A day that has neither 4 nor 8 is only
			// logged.
			if ((calendarDay.getFlag() & 8) == 8) {
				// flag 8 set: replace it by flag 4
				calendarDay.setFlag((calendarDay.getFlag() & ~8) | 4);
			} else if ((calendarDay.getFlag() & 4) == 4) {
				// reset every day to flag 4, except those carrying both 2 and 0x10
				for (CalendarDay day : calendarView.getCalendarDays()) {
					// After the loop the tapped day is the only one carrying 8, apart from skipped
					// days, which keep whatever 8 bit they already had.
					if ((day.getFlag() & 2) == 2
							&& (day.getFlag() & 0x10) == 0x10) {
						continue;
					} else {
						day.setFlag((day.getFlag() & ~8) | 4);
					}
				}
				// then mark the clicked day with flag 8
				calendarDay.setFlag((calendarDay.getFlag() & ~4) | 8);
			}
			DLog.i(TAG, "OnDayCellItemClick 2 " + TimeHelper.dateToString(calendarDay.getDate()) + " "
					+ calendarDay.getFlag());
		}
	}

	@Override
	public void OnPreviousMonthClick(Date date) {
		super.OnPreviousMonthClick(date);
		updateCalendarCancellableDays();
	}

	@Override
	public void OnNextMonthClick(Date date) {
		super.OnNextMonthClick(date);
		updateCalendarCancellableDays();
	}

	public void updateCalendarCancellableDays() {
		// Each call queues its own message with what 107, delivered 400 ms later. Earlier queued
		// messages are not removed, so quick month changes can deliver several of them.
		handler.sendEmptyMessageDelayed(107, 400L);
	}

	/**
	 * A null result is ignored. If onStart has not set cancelProduct yet, one is built from the
	 * parent's product before the unsubscribe days are stored.
	 */
	public static void applyCancellableDays(OrderCancelCalendarFragment param, ResGetCancellableDays result) {
		if (result != null) {
			if (param.cancelProduct == null) {
				param.cancelProduct = new OrderCancelProduct(param.product);
			}
			param.cancelProduct.setUnsubscribedays(result.getUnsubscribedays());
		}
	}

	public static boolean isFirstLoad(OrderCancelCalendarFragment param) {
		return param.firstLoad;
	}

	public static void clearFirstLoad(OrderCancelCalendarFragment param) {
		param.firstLoad = false;
	}

	public static MilkChooseCalendarView getCalendarViewOf(OrderCancelCalendarFragment param) {
		return param.calendarView;
	}

	public void setButtonAbilityListener(ButtonChange listener) {
		buttonChangeListener = listener;
	}

	public static ButtonChange getButtonChangeListener(OrderCancelCalendarFragment param) {
		return param.buttonChangeListener;
	}

	@Override
	public void refresh() {
		updateCalendarCancellableDays();

	}

	public interface ButtonChange {
		void changeButtonAbility();
	}
}
