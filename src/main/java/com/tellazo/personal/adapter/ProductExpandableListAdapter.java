/*
 * Expandable list of products in which every group has exactly one child, and group i pairs with
 * children.get(i). Group rows show a product's name and price through a cached
 * ProductGroupViewHolder. Child rows come from getMyChildView, which returns null here and is
 * meant to be overridden by subclasses, as is getChildViewLayoutId. Group and child ids are the
 * positions themselves and are reported as stable.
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
import com.tellazo.personal.entity.product.OrderProductItem;

import java.util.List;

import unnamed.ProductGroupViewHolder;

public class ProductExpandableListAdapter extends BaseExpandableListAdapter {

	protected static final String TAG = ProductExpandableListAdapter.class.getSimpleName();
	private int groupLayoutId = R.layout.product_group_item;
	private Context context;

	protected LayoutInflater inflater;

	private List<? extends OrderProductItem> groups;

	private List<? extends OrderProductItem> children;

	public ProductExpandableListAdapter(Context context, List<? extends OrderProductItem> groups, List<? extends OrderProductItem> children) {

		this.context = context;
		this.groups = groups;
		this.children = children;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Hook for subclasses to choose the child layout; this class does not read it itself.
	 */
	protected int getChildViewLayoutId() {
		return R.layout.product_item; // default it is a product with stepper
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Fixed at 1 for every group, so childPosition is 0 and getChild ignores it.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;// currently it is the view, it always has only 1 child
	}

	/**
	 * Subclasses override this to build the child row; the base version returns null.
	 */
	protected View getMyChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// do nothing
		return null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return getMyChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ProductGroupViewHolder groupViewHolder;
		if (convertView == null) {
			// Inflated only for new rows; the group layout is the same for every group, so a
			// recycled row's cached holder always fits.
			convertView = inflater.inflate(this.groupLayoutId, null);

			groupViewHolder = new ProductGroupViewHolder();
			groupViewHolder.iconView = (ImageView) convertView.findViewById(R.id.img_product_icon);
			groupViewHolder.productNameView = (TextView) convertView.findViewById(R.id.tv_product_name);
			groupViewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);

			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (ProductGroupViewHolder) convertView.getTag();
		}

		OrderProductItem item = (OrderProductItem) getGroup(groupPosition);
		groupViewHolder.productNameView.setText(item.getProductName());
		// Price is shown raw through String.valueOf, without the currency prefix and formatting
		// that ProductListAdapter applies.
		groupViewHolder.priceView.setText(String.valueOf(item.getPrice()));
		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Indexed by group position, so children must hold at least as many entries as groups.
		return this.children.get(groupPosition);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
