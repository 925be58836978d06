/*
 * Expandable list for a category picker. groups holds plain strings, and children is a parallel
 * list of lists of CategoryRightSelectItem, so children.get(i) holds the items under
 * groups.get(i). Each child row shows the item's category name and a check image whose final
 * visibility follows the item's selected flag. Selection state lives in the items, so a caller
 * changes the flags and then redraws. Neither list is null-checked.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.CategoryRightSelectItem;

import java.util.List;

import unnamed.CategoryRightChildViewHolder;
import unnamed.CategoryRightGroupViewHolder;

public class CategoryRightExpandableListAdapter extends
		BaseExpandableListAdapter {

	protected static final String TAG = CategoryRightExpandableListAdapter.class
			.getSimpleName();

	protected LayoutInflater inflater;
	private Context context;

	private List<String> groups;
	/**
	 * Indexed in step with groups. getChildrenCount calls children.get(groupPosition), so there
	 * must be a child list for every group index.
	 */
	private List<List<CategoryRightSelectItem>> children;

	private int groupLayoutId = R.layout.right_product_category_group_item;

	public CategoryRightExpandableListAdapter(Context context,
			List<String> groups, List<List<CategoryRightSelectItem>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;

		this.inflater = LayoutInflater.from(context);
	}

	protected int getChildViewLayoutId() {
		return R.layout.right_product_category_child_item;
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
		return children.get(groupPosition).size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	protected View getMyChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CategoryRightChildViewHolder holder;

		// A new row is inflated and its views are cached in a holder stored as the tag; a recycled
		// row gets its holder back from the tag.
		if (null == convertView) {
			convertView = inflater.inflate(getChildViewLayoutId(), null);
			holder = new CategoryRightChildViewHolder();
			holder.nameText = (TextView) convertView
					.findViewById(R.id.title_text);
			holder.selectedImage = (ImageView) convertView
					.findViewById(R.id.selected_address);
			convertView.setTag(holder);
		} else {
			holder = (CategoryRightChildViewHolder) convertView.getTag();
		}
		
		holder.nameText.setText(children.get(groupPosition).get(childPosition)
				.getCategoryName());

		if (childPosition == 0) {
			Log.i("haha", "进来childPosition:" + childPosition);
			holder.selectedImage.setVisibility(View.VISIBLE);
		}

		// This check runs last and sets the image to VISIBLE or INVISIBLE on every bind. The final
		// visibility therefore matches isSelected, including on recycled rows and at child
		// position 0.
		if (children.get(groupPosition).get(childPosition).isSelected()) {
			Log.i("haha", "childPosition:" + childPosition);
			System.out.println("###1234S");
			holder.selectedImage.setVisibility(View.VISIBLE);
		} else {
			System.out.println("###1277777");
			holder.selectedImage.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return getMyChildView(groupPosition, childPosition, isLastChild,
				convertView, parent);
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CategoryRightGroupViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(groupLayoutId, null);
			holder = new CategoryRightGroupViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_group_title);
			convertView.setTag(holder);
		} else {
			holder = (CategoryRightGroupViewHolder) convertView.getTag();
		}

		// String.valueOf shows a null group entry as the text "null".
		holder.titleText.setText(String.valueOf(groups.get(groupPosition)));
		return convertView;
	}

}
