/*
 * Expandable list in which each group is an order product and its children are the delivery mode
 * options for that product. products and deliveryModes are parallel lists passed in by the caller,
 * and neither is copied. Group n's children are deliveryModes.get(n), and each option shows its
 * name and a selected mark taken from its isSelected flag. Selection state is read here, but this
 * adapter never changes it.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.DeliveryModeSelectItem;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.DLog;

import java.util.List;

import unnamed.DeliveryModeChildViewHolder;
import unnamed.DeliveryModeGroupViewHolder;

public class DeliverMilkModeListAdapter extends BaseExpandableListAdapter{
	protected static final String TAG = DeliverMilkModeListAdapter.class
			.getSimpleName();
	private Context context;
	private List<OrderProductItem> products;
	/**
	 * One inner list per product, at the same index as products; a missing or null inner list
	 * breaks getChildrenCount and getChild for that group.
	 */
	private List<List<DeliveryModeSelectItem>> deliveryModes;
	private LayoutInflater inflater;
	public static final int MSG_UPDATE_VIEW=1;
	public DeliverMilkModeListAdapter(Context context,
			List<OrderProductItem> products,
			List<List<DeliveryModeSelectItem>> deliveryModes) {
		super();
		this.context = context;
		this.products = products;
		this.deliveryModes = deliveryModes;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return products.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return deliveryModes.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return products.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return deliveryModes.get(groupPosition).get(childPosition);
	}
	/**
	 * Returns the inner list itself, so changes made through it are visible to the adapter.
	 */
	public List<DeliveryModeSelectItem> getChildren(int groupPosition) {
		return deliveryModes.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Reports stable ids even though the ids are only positions.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		DLog.i(TAG, "getGroupView");
		DeliveryModeGroupViewHolder holder=null;
		if(convertView==null){
			holder = new DeliveryModeGroupViewHolder();
			convertView=inflater.inflate(R.layout.listview_deliver_milk_mode_group, null);
			holder.imageView=(ImageView) convertView.findViewById(R.id.iv_title);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		}else{
			holder=(DeliveryModeGroupViewHolder) convertView.getTag();
		}
		
		OrderProductItem item=(OrderProductItem) getGroup(groupPosition);
		holder.nameText.setText(item.getProductName());
		// The price is converted to text by string concatenation, with no formatting.
		holder.priceText.setText(item.getPrice()+"");
		// The image view is made visible, but no image is loaded into it here.
		holder.imageView.setVisibility(View.VISIBLE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		DeliveryModeChildViewHolder holder;
		if(convertView==null){
			holder = new DeliveryModeChildViewHolder();
			convertView=inflater.inflate(R.layout.listview_deliver_milk_mode_child, null);
			holder.modeText=(TextView) convertView.findViewById(R.id.tv_option_name);
			holder.selectedIcon=(ImageView) convertView.findViewById(R.id.iv_selectedButton);
			convertView.setTag(holder);
		}else{
			holder=(DeliveryModeChildViewHolder) convertView.getTag();
		}
		DeliveryModeSelectItem item = (DeliveryModeSelectItem) getChild(groupPosition, childPosition);
		// The name goes through Utils.splitDeliverModeName, the same as in the order change
		// adapter.
		String deliverModeName = Utils.splitDeliverModeName(item.getModeName());
		holder.modeText.setText(deliverModeName);
		// INVISIBLE is used instead of GONE, so the icon's space is kept and the texts of selected
		// and unselected rows stay aligned.
		holder.selectedIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable so that taps on an option reach the list's child click
		// handling.
		return true;
	}

}
