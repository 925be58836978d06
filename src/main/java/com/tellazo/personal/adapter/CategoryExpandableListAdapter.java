/*
 * Expandable list of product categories. Each CategoryItem is a group that shows its title, and
 * its sub-category list supplies the children, each showing a title and a product count. The group
 * and child counts treat a null category list, and the child count also a null or empty one or a
 * null sub-list, as zero. The child layout and child binding come from the protected
 * getChildViewLayoutId and getMyChildView, so a subclass can swap the layout if it keeps
 * title_text and count_text. setData replaces the list without notifying the view.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.category.CategoryItem;
import com.tellazo.personal.entity.category.SubCategoryItem;

import java.util.List;

import unnamed.CategoryChildViewHolder;
import unnamed.CategoryGroupViewHolder;

public class CategoryExpandableListAdapter extends BaseExpandableListAdapter {
	protected static final String TAG = CategoryExpandableListAdapter.class
			.getSimpleName();

	protected LayoutInflater inflater;
	private Context context;

	private List<CategoryItem> categories;
	private List<String> childNames;

	private int groupLayoutId = R.layout.product_category_group_item;

	public CategoryExpandableListAdapter(Context context,
			List<CategoryItem> categories) {
		this.context = context;
		this.categories = categories;

		this.inflater = LayoutInflater.from(context);
	}

	public List<CategoryItem> getData() {
		return categories;
	}

	public void setData(List<CategoryItem> categories) {
		this.categories = categories;
	}

	protected int getChildViewLayoutId() {
		return R.layout.product_category_child_item;
	}

	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty or null list returns 0 before get is called. A group whose sub-list is null
		// counts as having no children.
		if (categories == null || categories.isEmpty())
			return 0;
		return categories.get(groupPosition).getSubProductCategory() == null ? 0
				: categories.get(groupPosition).getSubProductCategory().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return categories.get(groupPosition).getSubProductCategory()
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	protected View getMyChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CategoryChildViewHolder holder;

		if (null == convertView) {
			convertView = inflater.inflate(getChildViewLayoutId(), null);
			holder = new CategoryChildViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.title_text);
			holder.countText = (TextView) convertView
					.findViewById(R.id.count_text);

			convertView.setTag(holder);
		} else {
			holder = (CategoryChildViewHolder) convertView.getTag();
		}

		// When categories or the sub-list is null, the row is returned without new text, so a
		// recycled row keeps the texts it showed before.
		if (categories != null) {
			if (categories.get(groupPosition).getSubProductCategory() != null) {
				// Each sub-list element is cast to SubCategoryItem, so the sub-list must hold that
				// type.
				holder.titleText.setText(((SubCategoryItem) categories.get(groupPosition)
						.getSubProductCategory().get(childPosition))
						.getCategoryTitle());
				holder.countText.setText(((SubCategoryItem) categories.get(groupPosition)
						.getSubProductCategory().get(childPosition))
						.getProductCount());
			}
		}

		return convertView;
	}

	/**
	 * Delegates to the protected getMyChildView, so a subclass can change child binding by
	 * overriding that method.
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return getMyChildView(groupPosition, childPosition, isLastChild,
				convertView, parent);
	}

	public Object getGroup(int groupPosition) {
		return categories.get(groupPosition);
	}

	public int getGroupCount() {
		return categories == null ? 0 : categories.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CategoryGroupViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(groupLayoutId, null);
			holder = new CategoryGroupViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_group_title);
			convertView.setTag(holder);
		} else {
			holder = (CategoryGroupViewHolder) convertView.getTag();
		}

		if (categories != null) {
			// String.valueOf turns a null title into the text "null" instead of failing.
			holder.titleText.setText(String.valueOf(categories
					.get(groupPosition).getCategoryTitle()));
		}

		return convertView;
	}

}
