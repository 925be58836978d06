/*
 * Shows the days, quantity, start date and amount of a planned cancellation inside the confirm
 * popup. The arguments carry the OrderCancelProduct and the ProductOrder under the same keys that
 * onCreate reads back. onStart launches an OrderCancelPreviewRequest. The static
 * applyUnsubscribeResult copies a ResOrderUnsubscribe into the fields, and refreshViews then
 * copies those fields into the text views.
 */
package com.tellazo.personal.activity.order.cancel;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.order.ResOrderUnsubscribe;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderCancelProduct;
import com.tellazo.personal.util.ChangePrice;

import java.math.BigDecimal;

import unnamed.OrderCancelConfirmFragmentHandler;
import unnamed.OrderCancelPreviewRequest;

public class OrderCancelConfirmFragment extends Fragment {

	public static final String TAG = OrderCancelConfirmFragment.class.getSimpleName();

	private OrderCancelProduct cancelProduct;
	private ProductOrder productOrder;

	private TextView textDays;
	private TextView textQuantity;
	private TextView textStartDate;
	private TextView textAmount;

	/**
	 * days and quantity stay 0, and amount stays null, until applyUnsubscribeResult receives a
	 * non-null response.
	 */
	private int days;
	private int quantity;
	private BigDecimal amount;

	public static final int MSG_PREVIEW_CANCELLED_DAYS_OK = 1;
	public static final int MSG_SUBMIT_CANCELLED_DAYS_OK = 2;

	private Handler handler = new OrderCancelConfirmFragmentHandler(this);

	public static OrderCancelProduct getCancelProduct(OrderCancelConfirmFragment param) {
		return param.cancelProduct;
	}

	public static ProductOrder getProductOrder(OrderCancelConfirmFragment param) {
		return param.productOrder;
	}

	public static OrderCancelConfirmFragment newInstance(OrderCancelProduct product, ProductOrder order) {
		OrderCancelConfirmFragment fragment = new OrderCancelConfirmFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("product", product);
		bundle.putParcelable("orderdetail", order);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			cancelProduct = getArguments().getParcelable("product");
			productOrder = getArguments().getParcelable("orderdetail");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_cancel_confirm, container, false);
		textDays = (TextView) view.findViewById(R.id.days);
		textQuantity = (TextView) view.findViewById(R.id.quantity);
		textStartDate = (TextView) view.findViewById(R.id.start_date);
		textAmount = (TextView) view.findViewById(R.id.amount);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (cancelProduct != null) {
			// This runs on every onStart, so the preview is requested again each time the fragment
			// becomes visible; nothing is requested when there is no product.
			new OrderCancelPreviewRequest(this, getActivity()).run();
		}
	}

	public static Handler getHandler(OrderCancelConfirmFragment param) {
		return param.handler;
	}

	public static void refreshViews(OrderCancelConfirmFragment param) {
		// Needs onCreateView to have bound the text views, and needs cancelProduct to be non-null.
		param.textDays.setText(String.valueOf(param.days));
		param.textQuantity.setText(String.valueOf(param.quantity));
		param.textStartDate.setText(param.cancelProduct.getCancelStartDate());
		// A null amount shows an empty string. Otherwise a fixed prefix character is followed by
		// the text that ChangePrice.bdmTo2Str gives for the amount.
		param.textAmount.setText(String.valueOf(param.amount == null ? "" : "\uffe5" + ChangePrice.bdmTo2Str(param.amount)));

	}

	public static void applyUnsubscribeResult(OrderCancelConfirmFragment param, ResOrderUnsubscribe response) {
		// A null response leaves the earlier values in place. This method does not touch the
		// views, so refreshViews must follow for the screen to change.
		if (response != null) {
			param.days = response.getDays();
			param.quantity = response.getQuantity();
			param.amount = response.getAmount();
		}
	}
}
