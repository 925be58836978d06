/*
 * Binds a list of Recipient addresses to address_item rows and styles each row by the adapter's
 * mode. Normal mode shows the default-address mark. Delete mode shows a delete button wired to a
 * DeleteClickListener for that position. Select mode highlights the row whose address id equals
 * defaultAddressId. Outside select mode, text and background colours follow whether the
 * recipient's default flag is "Y". setActionType and setDefaultAddressId only store values, so the
 * list must be redrawn before a change shows.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.customer.Recipient;

import java.util.List;

import unnamed.AddressViewHolder;
import unnamed.DeleteClickListener;

/**
 * 地址管理ListView适配器。包括正常、删除、选择地址三种状态
 */
public class AdressManagerListAdapter extends BaseAdapter {

	/**
	 * Mode values compared against actionType in getView. Any other value skips all three
	 * visibility branches, so a recycled row keeps the markers it showed before.
	 */
	public static int TYPE_NORMAL = 1;
	public static int TYPE_DELETE = 2;
	public static int TYPE_SELECT = 3;
	private int actionType = TYPE_NORMAL;

	private Context context;
	private List<Recipient> list;
	private LayoutInflater inflater;
	private String defaultAddressId = null;

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	
	public String getDefaultAddressId() {
		return defaultAddressId;
	}

	public void setDefaultAddressId(String defaultAddressId) {
		this.defaultAddressId = defaultAddressId;
	}

	/**
	 * 构造器。
	 */
	public AdressManagerListAdapter(Context context, List<Recipient> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Recipient getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the callback given to setDeleteListener and stays null until then.
	 */
	public DeleteListener deleteListener = null;

	public DeleteListener getDeleteListener() {
		return deleteListener;
	}

	/**
	 * 删除事件接口
	 */
	public interface DeleteListener {
		/**
		 * Receives the index of the row whose delete button was pressed, as passed to
		 * DeleteClickListener.
		 */
		public abstract void delete(int i);
	}

	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder viewHolder;

		// Rows are recycled. A new row is inflated and its child views are cached in an
		// AddressViewHolder stored as the tag, while a reused row gets its holder back from the
		// tag. Every style below must therefore be set on each bind, or old values would carry
		// over.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.address_item, null);
			viewHolder = new AddressViewHolder();
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			viewHolder.addressText = (TextView) convertView.findViewById(R.id.address);
			viewHolder.defaultImage = (ImageView) convertView.findViewById(R.id.default_address);
			viewHolder.deleteButton = (Button) convertView.findViewById(R.id.delete_address);
			viewHolder.selectedImage = (ImageView) convertView.findViewById(R.id.selected_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AddressViewHolder) convertView.getTag();
		}

		Recipient recipient = list.get(position);
		viewHolder.nameText.setText(recipient.getName());
		viewHolder.addressText.setText(recipient.getFullAddress());

		// getIsDefaultAddress must return a non-null value. A "Y" row gets the highlight
		// background and white text except in select mode, where it gets the plain style.
		if (recipient.getIsDefaultAddress().equals("Y")) {
			if (actionType != TYPE_SELECT) {
				convertView.setBackgroundResource(R.color.address_select_background);
				viewHolder.nameText.setTextColor(Color.WHITE);
				viewHolder.addressText.setTextColor(Color.WHITE);
			} else {
				convertView.setBackgroundResource(R.color.item_background);
				viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.default_background));
				viewHolder.addressText.setTextColor(context.getResources().getColor(R.color.default_background));

			}
		}
		// 否则为默认一般样式
		else {
			convertView.setBackgroundResource(R.color.item_background);
			viewHolder.nameText.setTextColor(Color.DKGRAY);
			viewHolder.addressText.setTextColor(Color.DKGRAY);
		}

		// 如果为正常模式，则显示默认标记
		if (actionType == AdressManagerListAdapter.TYPE_NORMAL) {
			viewHolder.defaultImage.setVisibility(View.VISIBLE);
			viewHolder.deleteButton.setVisibility(View.GONE);
			viewHolder.selectedImage.setVisibility(View.GONE);
		}
		// 如果为删除模式，显示删除按钮
		else if (actionType == AdressManagerListAdapter.TYPE_DELETE) {
			viewHolder.defaultImage.setVisibility(View.GONE);
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
			viewHolder.selectedImage.setVisibility(View.GONE);

			// A new listener is made on each bind, so a recycled button reports the position of
			// the row it now shows.
			DeleteClickListener listener = new DeleteClickListener(this, position);
			viewHolder.deleteButton.setOnClickListener(listener);

		}
		// 如果为选择模式，高亮选中的地址并显示选中标记
		else if (actionType == AdressManagerListAdapter.TYPE_SELECT) {

			// Runs after the default-flag styling and overrides its background and text colours.
			// In select mode, therefore, only the row matching defaultAddressId is highlighted,
			// whatever its "Y" flag. defaultAddressId must be set before this mode is drawn.
			if (defaultAddressId.equals(recipient.getAddressId())) {
				convertView.setBackgroundResource(R.color.address_select_background);
				viewHolder.selectedImage.setVisibility(View.VISIBLE);
				viewHolder.nameText.setTextColor(Color.WHITE);
				viewHolder.addressText.setTextColor(Color.WHITE);
			} else {
				convertView.setBackgroundResource(R.color.item_background);
				viewHolder.selectedImage.setVisibility(View.GONE);
				viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.default_background));
				viewHolder.addressText.setTextColor(context.getResources().getColor(R.color.default_background));
			}

			viewHolder.defaultImage.setVisibility(View.GONE);
			viewHolder.deleteButton.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 刷新数据集
	 * data：数据集
	 */
	public void refreshData(List<Recipient> data){
		// Replaces the list reference and asks the attached views to rebind from it.
		this.list = data;
		this.notifyDataSetChanged();
	}
	
	
	public List<Recipient> getList() {
		return list;
	}
}
