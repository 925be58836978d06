/*
 * Quick-order version of ProductExpandableListAdapter. It overrides getChildViewLayoutId and
 * getMyChildView to show the child product's delivery mode, start and end dates, total price and
 * quantity, and passes both product lists straight to the superclass.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.Utils;

import java.util.List;

import unnamed.FastOrderChildViewHolder;

public class FastOrderProductExpandableListAdapter extends
		ProductExpandableListAdapter {
	protected static final String TAG = FastOrderProductExpandableListAdapter.class
			.getSimpleName();

	public FastOrderProductExpandableListAdapter(Context context,
			List<OrderProductItem> myProducts, List<OrderProductItem> groups) {
		super(context, myProducts, groups);

	}
	@Override
	public int getChildViewLayoutId() {
		// Returns the layout that getMyChildView inflates below.
		return R.layout.listview_fast_order_product_child;
	}

	@Override
	public View getMyChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		FastOrderChildViewHolder holder;
		if(convertView==null){
			// inflater is inherited from ProductExpandableListAdapter, and the holder is stored in
			// the tag so recycled views skip findViewById.
			convertView=inflater.inflate(getChildViewLayoutId(), null);
			holder=new FastOrderChildViewHolder();
			holder.deliverModeText=(TextView) convertView.findViewById(R.id.tv_deliverMode);
			holder.startDateText=(TextView) convertView.findViewById(R.id.tv_fast_start_date);
			holder.endDateText=(TextView) convertView.findViewById(R.id.tv_fast_end_date);
			holder.totalPriceText=(TextView) convertView.findViewById(R.id.tv_total_price);
			holder.quantityText=(TextView) convertView.findViewById(R.id.tv_fast_quantity);
			convertView.setTag(holder);
		}else{
			holder=(FastOrderChildViewHolder) convertView.getTag();
		}
		OrderProductItem item= (OrderProductItem) getChild(groupPosition, childPosition);
		// For a null item, the view is returned with whatever text a recycled row already had.
		if(item!=null){
			// A null delivery mode gives empty text, so a recycled row does not keep the previous
			// product's mode.
			if(item.getDeliveryMode()!=null){
				String deliverModeName = Utils.splitDeliverModeName(item.getDeliveryMode().getModeName());
				holder.deliverModeText.setText(deliverModeName);
			}else{
				holder.deliverModeText.setText("");
			}
			holder.startDateText.setText(item.getStartDate());
			holder.endDateText.setText(item.getEndDate());
			holder.totalPriceText.setText(String.valueOf(item.getTotalPrice()));
			holder.quantityText.setText(String.valueOf(item.getQuantity()));
		}
		return convertView;
	}

}
