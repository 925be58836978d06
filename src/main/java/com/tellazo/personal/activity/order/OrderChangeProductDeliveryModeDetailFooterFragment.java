/*
 * Footer that shows the delivery mode being chosen. The mode row stays hidden until reload is
 * called with a non-null product. Then the row shows the name produced by
 * Utils.splitDeliverModeName and the change hint is hidden. The text is coloured with the
 * highlight colour when that name differs from originalModeName, which is captured once in
 * onCreate from the argument product.
 */
package com.tellazo.personal.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.Utils;

// 变更配送方式Fragment
public class OrderChangeProductDeliveryModeDetailFooterFragment extends Fragment {

	public static final String TAG = OrderChangeProductDeliveryModeDetailFooterFragment.class
			.getSimpleName();
	private OrderProductItem product;
	private RelativeLayout deliveryModeLayout;
	private TextView deliveryModeText;
	private RelativeLayout changeHintLayout;
	/**
	 * Raw mode name of the product as first passed in; it stays null without arguments or a
	 * product.
	 */
	private String originalModeName = null;

	// Factory method
	public static OrderChangeProductDeliveryModeDetailFooterFragment newInstance(
			OrderProductItem product, int productActionType) {
		OrderChangeProductDeliveryModeDetailFooterFragment frg = new OrderChangeProductDeliveryModeDetailFooterFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable("productdetail", product);
		frg.setArguments(arguments);
		return frg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			product = getArguments().getParcelable(
					"productdetail");
			if (product != null) {
				// The argument product must have a non-null delivery mode.
				originalModeName = product.getDeliveryMode().getModeName();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.order_change_product_deliverymode_detail_option_total_price_footer, container, false);
		deliveryModeText = (TextView)v.findViewById(R.id.tv_change_deliverymode_content);
		deliveryModeLayout = (RelativeLayout)v.findViewById(R.id.rl_deliverymode_price_total);
		changeHintLayout = (RelativeLayout)v.findViewById(R.id.rl_footer_change_hint_heter);
		initViews(v);
		return v;
	}

	public void initViews(View v) {
		// Hides the mode row until reload supplies a product; the view argument is not used.
		deliveryModeLayout.setVisibility(View.GONE);
	}
	


	public void reload(OrderProductItem product) {

		if (product != null) {
			deliveryModeLayout.setVisibility(View.VISIBLE);
			String s = Utils.splitDeliverModeName(
					product.getDeliveryMode().getModeName());
			deliveryModeText.setText(s);
			changeHintLayout.setVisibility(View.GONE);
			// The stored name is the raw mode name, while s is the split form, so they compare
			// equal only when splitting leaves the name unchanged. Once the highlight colour is
			// set, a later reload does not reset it.
			if (!TextUtils.isEmpty(originalModeName) && !originalModeName.equals(s)){
				deliveryModeText.setTextColor(getActivity().getResources().getColor(
						R.color.change_product_highlight_text));
			} 
		}
	}
}
