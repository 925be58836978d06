/*
 * Shows a popup for picking a delivery date for one product. It reads the product and an action
 * type from the launching intent and passes both to a ChooseDeliverMilkDateFragment that fills the
 * content area. It also adds one confirm button to the footer. Each calendar day click is stored
 * as a formatted string in SelectedDate, and the confirm button's DeliverDateButtonListener
 * receives this activity. initContentFragment uses the values that onPrecreate read, so it relies
 * on onPrecreate having run first.
 */
package com.tellazo.personal.activity.fastorder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.IOnPostCalendarClickListener;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.DLog;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.ui.activity.PopupActionActivity;

import java.util.Date;

import unnamed.DeliverDateButtonListener;

public class ChooseDeliverMilkDateActivity extends PopupActionActivity implements IOnPostCalendarClickListener {

	/**
	 * The fragment also uses this key for the action type in its arguments bundle.
	 */
	public final static String EXTRA_POSITION = "position";
	public final static String EXTRA_ACTION_TYPE = "actiontype";
	private final static String logTag = ChooseDeliverMilkDateActivity.class.getSimpleName();
	public static String EXTRA_SELECTED_DATE = "selected_date";

	private OrderProductItem product = null;
	private int actionType;
	/**
	 * Stays null until a day cell is clicked.
	 */
	public String SelectedDate = null;

	public static OrderProductItem getProduct(ChooseDeliverMilkDateActivity activity) {
		return activity.product;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPrecreate() {
		Intent intent = getIntent();
		if (intent != null) {
			// "productdetail" is the same key the fragment uses when it stores the product in its
			// arguments.
			product = intent.getParcelableExtra("productdetail");
			// Falls back to 0 when the intent carries no action type.
			actionType = intent.getIntExtra(EXTRA_ACTION_TYPE, 0);
		}
	}

	@Override
	protected void initContentFragment() {
		super.initContentFragment();
		ChooseDeliverMilkDateFragment f = ChooseDeliverMilkDateFragment.newInstance_2(product, actionType);
		setContentFragment(f);
	}

	@Override
	protected void initFooterActionButtons() {
		super.initFooterActionButtons();

		Button button = createButton(3);
		button.setText(getString(R.string.footer_confirm));
		// The listener gets this activity, so it can read SelectedDate and the product through
		// getProduct.
		button.setOnClickListener(new DeliverDateButtonListener(this));

		addActionButton(button);
	}

	@Override
	public void OnDayCellClick(Date curDate) {
		DLog.i(logTag, "date:" + TimeHelper.dateToString(curDate));
		// Each click overwrites the previous value, so the last day clicked is the one kept.
		SelectedDate = TimeHelper.dateToString(curDate);
	}

	@Override
	public void OnUpdateCalendarDate(Date curDate) {
	}
}
