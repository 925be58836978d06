/*
 * Binds a list of recipients to rows that show name, address and phone, with a status icon visible
 * only on entries marked selected. getView inflates a row only when none is recycled and keeps its
 * views in a RecipientViewHolder stored on the view tag. refreshData swaps in a new list and asks
 * the list view to redraw.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.BasicSelectItem;
import com.tellazo.personal.entity.customer.Recipient;

import java.util.List;

import unnamed.RecipientViewHolder;

/**
 * 收件人选择列表Adapter
 */
public class RecipientSelectListAdapter<T extends BasicSelectItem> extends BaseAdapter {

    public static final int MSG_UPDATE_VIEW = 1;

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 原始数据
	 */
	private List<T> items;
	/**
	 * view加载
	 */
	private LayoutInflater inflater;

	/**
	 * Hidden so callers must use the constructor that takes a context and a list.
	 */
	@SuppressWarnings("unused")
	private RecipientSelectListAdapter() {
	}

	public RecipientSelectListAdapter(Context context, List<T> items) {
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
		// The list must not be null; an empty list gives zero rows.
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecipientViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the ListView supplies the layout params when it adds the
			// row.
			convertView = inflater.inflate(R.layout.recipient_item, null);
			holder = new RecipientViewHolder();
			holder.nameView = ((TextView) convertView.findViewById(R.id.p_name));
			holder.addressView = ((TextView) convertView.findViewById(R.id.p_address));
			holder.phoneView = ((TextView) convertView.findViewById(R.id.p_phone));
			holder.statusView = ((ImageView) convertView.findViewById(R.id.p_status));
			convertView.setTag(holder);
		} else {
			holder = (RecipientViewHolder) convertView.getTag();
		}
		// The type parameter only promises BasicSelectItem, so every element must really be a
		// Recipient or this cast throws ClassCastException.
		Recipient item = (Recipient) items.get(position); // 由于集合定义的类型为T，强制转换
		holder.nameView.setText(item.getName());
		holder.addressView.setText(item.getAddress());
		holder.phoneView.setText(item.getPhone());
		if (item.isSelected()) {
			holder.statusView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
			// when the selection changes.
			holder.statusView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * 刷新数据
	 */
	public void refreshData(List<T> items) {
		// Only the reference changes; getList then returns this same object, so edits made through
		// it show after the next notifyDataSetChanged.
		this.items = items;
		this.notifyDataSetChanged(); // 刷新
	}
	
	/**
	 * 获取收件人列表
	 */
	public List<T> getList() {
	    return this.items;
	}
}
