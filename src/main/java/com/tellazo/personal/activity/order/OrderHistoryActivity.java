/*
 * Shows one order's change history. onCreate inflates the layout and reads the OrderHistory passed
 * under EXTRA_ORDER_HISTORY. It puts that history's order id in the header text and feeds its
 * history entries to an OrderHistoryListAdapter.
 */
package com.tellazo.personal.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.OrderHistoryListAdapter;
import com.tellazo.personal.entity.order.OrderHistory;
import com.brasarel.utils.ui.activity.TitleActivity;

public class OrderHistoryActivity extends TitleActivity {
	
	private static final String TAG = OrderHistoryActivity.class.getSimpleName();

	public static final String EXTRA_ORDER_HISTORY = "orderhistory";
	
	private OrderHistory oh;
	
	private TextView orderIdView;
	
	private ListView historyList;
	
	private OrderHistoryListAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_orderhistory);
		
		Intent intent = this.getIntent();
		if (intent != null) {
			// Later lines read from oh, so the starting intent must carry extras holding this
			// entry.
			oh = intent.getExtras().getParcelable(EXTRA_ORDER_HISTORY);
		}
		// In debug mode the title is the class name instead of the localized title string.
		if (isDebugMode()) {
			setTitle(TAG);
		} else {
			setTitle(getText(R.string.title_order_history));
		}
		
		orderIdView = (TextView) findViewById(R.id.order_tv_id);
		orderIdView.setText(oh.getOrder().getOrderId());
		
		historyList = (ListView) findViewById(R.id.order_lv_history);
		adapter = new OrderHistoryListAdapter(this, oh.getHistories());
		historyList.setAdapter(adapter);
	}
	
}
