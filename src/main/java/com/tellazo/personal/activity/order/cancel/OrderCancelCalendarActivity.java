/*
 * Hosts the calendar screen for cancelling an order item: it reads the item and the order from the
 * launching intent, wraps the item in an OrderCancelProduct, and hands that object to an
 * OrderCancelCalendarFragment created with action type 4. Day clicks write the chosen date into
 * the OrderCancelProduct as the cancel start date. The fragment calls back through ButtonChange to
 * switch the title bar style.
 */
package com.tellazo.personal.activity.order.cancel;

import android.content.Intent;
import android.os.Bundle;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.IOnPostCalendarClickListener;
import com.tellazo.personal.activity.order.cancel.OrderCancelCalendarFragment.ButtonChange;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderCancelProduct;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.ui.activity.TitleActivity;

import java.util.Date;

import unnamed.OrderCancelCalendarActionListener;

/**
 * 日历取消订阅
 */
public class OrderCancelCalendarActivity extends TitleActivity implements IOnPostCalendarClickListener, ButtonChange {

	private static final String TAG = OrderCancelCalendarActivity.class.getSimpleName();

	private OrderCancelProduct cancelProduct;
	private OrderCancelCalendarFragment calendarFragment;
	private ProductOrder productOrder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_product_calendar);
		// initData must run before initFragment, because the fragment is built from cancelProduct,
		// and cancelProduct stays null when the intent has no "product" extra.
		initData();
		if (isDebugMode()) {
			setTitle(TAG);
		} else {
			setTitle(getText(R.string.calendar_title));
		}

		setTitleBarStyle(1);
		setActionText(R.string.confirm);
		setOnActionClickListener(new OrderCancelCalendarActionListener(this));

		initFragment();
	}

	public void initData() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			OrderProductItem product = intent.getExtras().getParcelable("product");
			if (product != null) {
				cancelProduct = new OrderCancelProduct(product);
			}
			productOrder = intent.getParcelableExtra("orderdetail");
		}
	}

	public void initFragment() {
		calendarFragment = OrderCancelCalendarFragment.newCancelInstance(cancelProduct, 4);
		calendarFragment.setButtonAbilityListener(this);
		setFragment(calendarFragment);
	}

	@Override
	public void OnDayCellClick(Date date) {
		// The date is stored as the string TimeHelper.dateToString produces, and it overwrites any
		// earlier pick.
		cancelProduct.setCancelStartDate(TimeHelper.dateToString(date));
	}

	@Override
	public void OnUpdateCalendarDate(Date date) {
		calendarFragment.updateCalendarCancellableDays();
	}

	/**
	 * These static accessors take the activity as a parameter and return its fields directly,
	 * which may be null if initData found no extras.
	 */
	public static ProductOrder getProductOrder(OrderCancelCalendarActivity param) {
		return param.productOrder;
	}

	public static OrderCancelProduct getCancelProduct(OrderCancelCalendarActivity param) {
		return param.cancelProduct;
	}

	@Override
	public void changeButtonAbility() {
		setTitleBarStyle(2);// 变成可点击sytle
	}

}
