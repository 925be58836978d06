/*
 * Provides the calendar content for the delivery-date popup. newInstance_2 stores the product and
 * action type in the fragment arguments. Once started, the fragment registers itself as the
 * calendar view's refresh listener and posts MSG_GET_START_DAYS_OK to a DeliverDateFragmentHandler
 * after a delay. The same message is posted again after each month navigation and each refresh()
 * call. isFirstLoad starts true and becomes false only through clearFirstLoad.
 */
package com.tellazo.personal.activity.fastorder;

import android.os.Bundle;
import android.os.Handler;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.CalendarFragment;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.view.MilkChooseCalendarView;
import com.tellazo.personal.view.MilkChooseCalendarView.RefreshCalender;

import java.util.Date;

import unnamed.DeliverDateFragmentHandler;

public class ChooseDeliverMilkDateFragment extends CalendarFragment implements RefreshCalender {
	public static final String TAG = ChooseDeliverMilkDateFragment.class.getSimpleName();

	/**
	 * Delegates to newInstance_2 and returns the result typed as the CalendarFragment base class.
	 */
	public static CalendarFragment newInstance(OrderProductItem product, int action_type) {
		CalendarFragment pf = newInstance_2(product, action_type);
		return pf;
	}

	/**
	 * Created when the field is initialized, and receives this fragment so it can call back into
	 * it.
	 */
	private Handler handler = new DeliverDateFragmentHandler(this);

	public static final int MSG_GET_START_DAYS_OK = 1;

	private MilkChooseCalendarView calendarView;

	private boolean isFirstLoad = true;

	public static int getActionType(ChooseDeliverMilkDateFragment fragment) {
		// actionType is not declared in this class, so it comes from CalendarFragment.
		return fragment.actionType;
	}

	public static boolean isFirstLoad(ChooseDeliverMilkDateFragment fragment) {
		return fragment.isFirstLoad;
	}

	public static void clearFirstLoad(ChooseDeliverMilkDateFragment fragment) {
		fragment.isFirstLoad = false;
	}

	public static ChooseDeliverMilkDateFragment newInstance_2(OrderProductItem product, int action_type) {
		ChooseDeliverMilkDateFragment fragment = new ChooseDeliverMilkDateFragment();
		Bundle args = new Bundle();
		args.putInt(ChooseDeliverMilkDateActivity.EXTRA_ACTION_TYPE, action_type);
		args.putParcelable("productdetail", product);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();

		// The cast requires the layout's calendar to be a MilkChooseCalendarView; any other view
		// type throws ClassCastException.
		calendarView = (MilkChooseCalendarView) getCalendarView();
		calendarView.setRefreshCalenderListener(this);
		// The first load is posted after 600 ms, while month changes and refreshes use 500 ms.
		handler.sendEmptyMessageDelayed(MSG_GET_START_DAYS_OK, 600);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_choose_deliver_milk_date;
	}

	@Override
	public void OnDayCellItemClick(Date curDate, int action) {
		super.OnDayCellItemClick(curDate, action);
	}

	@Override
	public void OnPreviousMonthClick(Date curDate) {
		super.OnPreviousMonthClick(curDate);
		// The new month's days need reloading, so the same message is posted after 500 ms.
		handler.sendEmptyMessageDelayed(MSG_GET_START_DAYS_OK, 500);
	}

	@Override
	public void OnNextMonthClick(Date curDate) {
		super.OnNextMonthClick(curDate);
		handler.sendEmptyMessageDelayed(MSG_GET_START_DAYS_OK, 500);
	}

	public void updateStartableDays(boolean async) {
		// Forwards the inherited product and the async flag unchanged to the calendar view.
		calendarView.updateStartableDays(product, async);
	}

	public void updateEndableDays(boolean async) {
		calendarView.updateEndableDays(product, async);
	}

	public OrderProductItem getProduct() {
		return product;
	}

	@Override
	public void refresh() {
		// Called by the calendar view as its RefreshCalender listener, and it schedules the same
		// delayed message used for month changes.
		handler.sendEmptyMessageDelayed(MSG_GET_START_DAYS_OK, 500);
	}
}
