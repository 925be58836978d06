/*
 * Shows the changed order's products in an expandable list together with the preview prices.
 * newInstance stores the order and record as arguments under the same keys the activity reads from
 * its intent, and onCreate reads them back. Each onStart asks for a change preview through
 * BasicPostAsyncHttp until markPreviewLoaded sets the flag. setPreview stores the result, and
 * updatePriceViews writes it into the record and the price views. The static methods taking self
 * let code outside the class reach the private handler, record and preview.
 */
package com.tellazo.personal.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.ChangeOrderProductExpandableListAdapter;
import com.tellazo.personal.entity.json.order.ResOrderChangePreview;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.order.ProductOrderRecord;
import com.tellazo.personal.net.BasicPostAsyncHttp;
import com.tellazo.personal.util.Utils;

import unnamed.PreviewResultHandler;
import unnamed.OrderChangeResultGroupExpandListener;
import unnamed.OrderChangeResultChildClickListener;
import unnamed.PreviewRequestCallback;

/**
 * 修改订单的结果
 */
public class OrderChangeResultFragment extends Fragment {
	public static final String TAG = OrderChangeResultFragment.class
			.getSimpleName();

    private ProductOrderRecord orderRecord;
    
	public static OrderChangeResultFragment newInstance(
			ProductOrder productOrder, ProductOrderRecord orderRecord) {
		OrderChangeResultFragment fragment = new OrderChangeResultFragment();

		Bundle args = new Bundle();
		args.putParcelable("orderdetail", productOrder);
		args.putParcelable("orderrecord", orderRecord);
		fragment.setArguments(args);

		return fragment;
	}
	
	private ExpandableListView productList;

	private ChangeOrderProductExpandableListAdapter adapter;
	
	public ProductOrder order;

	private TextView refundPriceView;

	private TextView subtotalView;

	private TextView newPriceView;

	private ResOrderChangePreview preview = null;

	// 标记订单预览是否已加载
	private boolean previewLoaded = false;
	
	/**
	 * 订单预览结果
	 */
    private Handler handler = new PreviewResultHandler(this);
    
   public static final int MSG_ORDER_CHANGE_PREVIEW_OK = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			order = getArguments().getParcelable(
					"orderdetail");
			orderRecord = (ProductOrderRecord) getArguments().getParcelable(
					"orderrecord");
		}
	}
	
	public static void markPreviewLoaded(OrderChangeResultFragment self) {
		self.previewLoaded = true;
		return;
	}
    
    @Override
    public void onStart() { 
    	super.onStart();

		if (!previewLoaded) { // 修改订单的预览结果未加载时才加载
			requestPreview();
		}
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view;
		
		view = inflater
				.inflate(R.layout.fragment_common_orderchange_list_view, container,
						false);

		productList = (ExpandableListView) view
				.findViewById(R.id.common_expandable_list_view);

		refundPriceView = (TextView) view
				.findViewById(R.id.order_info_tv_refundprice);
		subtotalView = (TextView) view.findViewById(R.id.order_info_tv_subtotal);
		newPriceView = (TextView) view
				.findViewById(R.id.order_info_tv_newprice);

		//订单更改列表
		if (adapter==null) {
			adapter = new ChangeOrderProductExpandableListAdapter(getActivity(), orderRecord, order);
		}
		productList.setAdapter(adapter);
		productList.setOnGroupExpandListener(new OrderChangeResultGroupExpandListener(this));
		productList.setOnChildClickListener(new OrderChangeResultChildClickListener(this));
		
    	// Read before any group is expanded, when the count is the number of groups, and fixed in
    	// len so that expanding does not move the loop bound; every group starts expanded.
    	int len = productList.getCount();
		for(int i=0;i<len;i++){
			productList.expandGroup(i);
		}

	    productList.setGroupIndicator(null);
	    adapter.notifyDataSetChanged();

		return view;
	}
	
	/**
	 * 将修改订单的结果放到对应的各处
	 * @param self 当前界面
	 */
	public static void updatePriceViews(OrderChangeResultFragment self) {
		// Does nothing until setPreview has stored a non-null preview. Prices are turned into
		// strings and then formatted by Utils.formatCurrenyString.
		if (self.preview != null) {
			// The new total is written into orderRecord, which is the same record object the
			// adapter was built with.
			self.orderRecord.setOrderPrice(self.preview.getTotalNewOrderPrice());
			self.refundPriceView.setText(Utils.formatCurrenyString(self.getActivity(), String.valueOf(self.preview.getTotalUnsubscribePrice())));
			self.newPriceView.setText(Utils.formatCurrenyString(self.getActivity(), String.valueOf(self.preview.getTotalNewOrderPrice())));
		}
	}

	public static Handler getHandler(OrderChangeResultFragment self) {
		return self.handler;
	}
	
	/**
	 * @return 检测是否已获得修改订单预览结果，若未获得则再申请预览
	 */
	public boolean checkPreviewStatus() {
		boolean loaded;

		if (previewLoaded) {
			loaded = true;
		} else {
			requestPreview();
			loaded = false;
		}

		return loaded;
	}

	private void requestPreview() {
		// 请求修改订单预览
		BasicPostAsyncHttp changePreviewTask = new BasicPostAsyncHttp(getActivity(), new PreviewRequestCallback(this));

		changePreviewTask.run();
	}
	
	public static void setPreview(OrderChangeResultFragment self, ResOrderChangePreview preview) {
		self.preview = preview;
	}
	
	public static ProductOrderRecord getOrderRecord(OrderChangeResultFragment self) {
		return self.orderRecord;
	}
}
