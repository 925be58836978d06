/*
 * Shows order history entries, one row per OrderHistoryItem, each with its date, detail and
 * operator texts. getView inflates order_history_item once per row and caches the three TextViews
 * in an OrderHistoryViewHolder stored as the row's tag. It fills those views on every bind.
 * refreshData swaps the whole list and notifies the attached view.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.order.OrderHistoryItem;

import java.util.List;

import unnamed.OrderHistoryViewHolder;

public class OrderHistoryListAdapter extends BaseAdapter {

	private Context context;
	private List<OrderHistoryItem> items;
	private LayoutInflater inflater;

	/**
	 * Private, so the adapter can only be built with a context and a list; the inflater needs that
	 * context.
	 */
	@SuppressWarnings("unused")
	private OrderHistoryListAdapter() {
		super();
	}

	public OrderHistoryListAdapter(Context context, List<OrderHistoryItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public OrderHistoryItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderHistoryViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_history_item, null);

			viewHolder = new OrderHistoryViewHolder();
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_operate_date);
			viewHolder.detailView = (TextView) convertView.findViewById(R.id.tv_detail);
			viewHolder.operatorView = (TextView) convertView.findViewById(R.id.tv_operator);

			// Reused rows come back through getTag, which skips the findViewById calls.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderHistoryViewHolder) convertView.getTag();
		}

		OrderHistoryItem item = getItem(position);

		// All three texts are set on every bind, so a recycled row never keeps values from its
		// previous item.
		viewHolder.dateView.setText(item.getDate());
		viewHolder.detailView.setText(item.getDetail());
		viewHolder.operatorView.setText(item.getOperator());

		return convertView;
	}

	/**
	 * Replaces the list reference rather than copying the items, and getList returns that same
	 * list.
	 */
	public void refreshData(List<OrderHistoryItem> items) {

		this.items = items;

		this.notifyDataSetChanged();

	}

	public List<OrderHistoryItem> getList() {
		return this.items;
	}
}
