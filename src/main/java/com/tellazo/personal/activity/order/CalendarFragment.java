/*
 * Wraps a CalendarView in a fragment. newInstance stores a product and an action type in the
 * arguments, and onCreate reads them back. onCreateView inflates the layout from getLayoutResId
 * and disables every day unless the action is ACTION_GENERAL_DATE. Month navigation reapplies that
 * enabled or disabled state. Tapping the month title opens DatePickerActivity with request code 99
 * and an "initdate" extra; a successful result moves the calendar to the returned date and
 * notifies the host activity.
 */
package com.tellazo.personal.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.DLog;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.ui.activity.DatePickerActivity;
import com.brasarel.utils.ui.view.CalendarView;
import com.brasarel.utils.ui.view.CalendarView.IOnCalendarClickListener;

import java.util.Date;

/**
 * Hosts a CalendarView and forwards its clicks to the host activity when that activity implements
 * IOnPostCalendarClickListener. actionType decides whether days start enabled.
 */
public class CalendarFragment extends Fragment implements IOnCalendarClickListener {
	public static final String TAG = CalendarFragment.class.getSimpleName();
	/**
	 * Defaults to ACTION_NONE (-1). A fragment made without arguments therefore takes the
	 * non-general path and starts with all days disabled.
	 */
	protected int actionType = ACTION_NONE;
	public static final int ACTION_CHANGE_DELIVERY_START_DATE = 2;
	public static final int ACTION_PAUSE_CHOOSE_DATE = 3;
	public static final int ACTION_CANCEL_CHOOSE_DATE = 4;
	public static final int ACTION_FAST_ORDER_DELIVERY_START_DATE = 1;
	public static final int ACTION_FAST_ORDER_DELIVERY_END_DATE = 5;
	public static final int ACTION_GENERAL_DATE = 6;
	public static final int ACTION_NONE = -1;
	/**
	 * Stays null unless the arguments carry a product.
	 */
	protected OrderProductItem product = null;
	
	public static final String EXTRA_ACTION_TYPE = "actiontype";
	public static final String EXTRA_PRODUCT_DETAIL = "productdetail";
	
	private CalendarView calendarView;
	private IOnPostCalendarClickListener calendarListener = null;
	
	/**
	 * Values travel in the arguments bundle, so they are restored when the system recreates the
	 * fragment. The product must be Parcelable to be stored this way.
	 */
	public static CalendarFragment newInstance(OrderProductItem product, int actionType) {
		CalendarFragment fragment = new CalendarFragment();
	    Bundle args = new Bundle();
	    args.putInt(EXTRA_ACTION_TYPE, actionType);
	    args.putParcelable(EXTRA_PRODUCT_DETAIL, product);
	    fragment.setArguments(args);
	    return fragment;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			Bundle args = getArguments();
			product = args.getParcelable(EXTRA_PRODUCT_DETAIL);
			// getInt yields 0 when the key is absent. 0 matches no action constant, so days start
			// disabled.
			actionType = args.getInt(EXTRA_ACTION_TYPE);
		}
	}
	
	/**
	 * @Description: method to return the calendarview widget
	 */
	public CalendarView getCalendarView(){
		return this.calendarView;
	}
	
	/**
	 * @Description: method for subclass to overload. to change the layout xml
	 */
	protected int getLayoutResId(){
		// The layout returned here must contain fragment_calendar_view, because onCreateView casts
		// that view without a null check.
		return R.layout.fragment_order_calendar;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View returnView = inflater.inflate(this.getLayoutResId(), container, false);
		calendarView = (CalendarView)returnView.findViewById(R.id.fragment_calendar_view);
		// For example, ACTION_PAUSE_CHOOSE_DATE (3) disables every day, while ACTION_GENERAL_DATE
		// (6) leaves the view's own default state.
		if (actionType != ACTION_GENERAL_DATE){
			calendarView.disableAllDays();
		}
		calendarView.setOnCalendarClickListener(this);
		return returnView;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 99 and the "initdate" key must match those used in OnMonthClick. Results
		// that are cancelled, carry no data or use other codes are ignored.
		if (requestCode == 99 && resultCode == Activity.RESULT_OK && data != null){
			Date initDate = (Date)data.getSerializableExtra("initdate");
			// The calendar moves to the picked date even when no host listener is attached.
			calendarView.updateCalendarDate(initDate);
			if (calendarListener != null){
				calendarListener.OnUpdateCalendarDate(initDate);
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host activity does not implement the callback interface, calendar clicks are only
		// logged.
		if (activity instanceof IOnPostCalendarClickListener){
			calendarListener = (IOnPostCalendarClickListener) activity;
		}
	}

	/* (non-Javadoc)
	 * @see com.brasarel.utils.ui.view.CalendarView$IOnCalendarClickListener#OnDayCellItemClick(java.util.Date, int)
	 */
	@Override
	public void OnDayCellItemClick(Date date, int repeat) {
		DLog.i(TAG, "OnDayCellItemClick::" + TimeHelper.dateToString(date));
		if (calendarListener != null){
			calendarListener.OnDayCellClick(date);
		}
	}

	/* (non-Javadoc)
	 * @see com.brasarel.utils.ui.view.CalendarView$IOnCalendarClickListener#OnPreviousMonthClick(java.util.Date)
	 */
	@Override
	public void OnPreviousMonthClick(Date date) {
		DLog.i(TAG, "OnPreviousMonthClick:" + TimeHelper.dateToString(date));
		// After a month change the days are reset to the same state onCreateView chose. The null
		// checks cover calls made before onCreateView has run.
		if (calendarView != null && actionType != ACTION_GENERAL_DATE){
			calendarView.disableAllDays();
		}else if (calendarView != null && actionType == ACTION_GENERAL_DATE){
			calendarView.enableAllDays();
		}
	}

	/* (non-Javadoc)
	 * @see com.brasarel.utils.ui.view.CalendarView$IOnCalendarClickListener#OnNextMonthClick(java.util.Date)
	 */
	@Override
	public void OnNextMonthClick(Date date) {
		DLog.i(TAG, "OnNextMonthClick:" + TimeHelper.dateToString(date));
		if (calendarView != null && actionType != ACTION_GENERAL_DATE){
			calendarView.disableAllDays();
		}else if (calendarView != null && actionType == ACTION_GENERAL_DATE){
			calendarView.enableAllDays();
		}
	}

	/* (non-Javadoc)
	 * @see com.brasarel.utils.ui.view.CalendarView$IOnCalendarClickListener#OnMonthClick(java.util.Date)
	 */
	@Override
	public void OnMonthClick(Date date) {
		DLog.i(TAG, "OnMonthClick:" + TimeHelper.dateToString(date));
		Intent intent = new Intent(this.getActivity(), DatePickerActivity.class);
		intent.putExtra("initdate", date);
		// Started from the fragment, so the result is delivered to this fragment's
		// onActivityResult.
		this.startActivityForResult(intent, 99);
	}

}
