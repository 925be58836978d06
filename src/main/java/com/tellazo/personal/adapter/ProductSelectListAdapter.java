/*
 * Shows selectable products, each row with a name, a price and a check mark that is visible only
 * when the item reports itself selected. getView inflates product_select_list_item once per row
 * and caches its views in a ProductSelectViewHolder on the row tag. Selection state lives in the
 * ProductSelectItem objects, so changing it and then calling refreshData or notifyDataSetChanged
 * redraws the marks. The layout type and the multiple-select flag are stored at construction and
 * exposed through accessors.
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
import com.tellazo.personal.entity.ProductSelectItem;

import java.util.List;

import unnamed.ProductSelectViewHolder;

public class ProductSelectListAdapter extends BaseAdapter {

	/** 刷新ListView数据 */
	public static final int MSG_UPDATE_VIEW = 1;
	public static final int ITEM_TYPE_NORMAL = 1;

	private int layoutType = ITEM_TYPE_NORMAL;
	private boolean supportMultipleSelect = false;// 是否支持多选

	private Context context;

	private List<ProductSelectItem> items;
	private LayoutInflater inflater;

	/**
	 * Private, so the adapter can only be built with a context and a list.
	 */
	@SuppressWarnings("unused")
	private ProductSelectListAdapter() {
		super();
	}

	public ProductSelectListAdapter(Context context, List<ProductSelectItem> items) {
		this(context, items, ITEM_TYPE_NORMAL);
	}

	/**
	 * Chains to the four-argument constructor with multiple selection off.
	 */
	public ProductSelectListAdapter(Context context, List<ProductSelectItem> items, int layoutType) {
		this(context, items, layoutType, false);
	}

	/**
	 * The multiple-select flag goes through its setter, while the layout type is only stored.
	 */
	public ProductSelectListAdapter(Context context, List<ProductSelectItem> items, int layoutType, boolean supportMultipleSelect) {
		this.layoutType = layoutType;
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
		setSupportMultipleSelect(supportMultipleSelect);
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
	public ProductSelectItem getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductSelectViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.product_select_list_item, null);

			viewHolder = new ProductSelectViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.img_product_icon);
			viewHolder.selectedView = (ImageView) convertView.findViewById(R.id.img_selected);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProductSelectViewHolder) convertView.getTag();
		}

		ProductSelectItem item = this.getItem(position);

		viewHolder.nameView.setText(item.getProductName());
		// Price is converted by string concatenation, with no formatting.
		viewHolder.priceView.setText(item.getPrice() + "");

		if (item.isSelected()) {
			viewHolder.selectedView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the mark's space, so unselected rows line up with
			// selected ones.
			viewHolder.selectedView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Replaces the list reference and redraws; getList returns that same list.
	 */
	public void refreshData(List<ProductSelectItem> items) {

		this.items = items;
		this.notifyDataSetChanged();

	}

	public List<ProductSelectItem> getList() {
		return this.items;
	}

	public boolean isSupportMultipleSelect() {
		return supportMultipleSelect;
	}

	public void setSupportMultipleSelect(boolean supportMultipleSelect) {
		this.supportMultipleSelect = supportMultipleSelect;
	}
}
