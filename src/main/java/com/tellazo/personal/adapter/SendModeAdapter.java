/*
 * Shows a list of DeliverMethod entries as single text rows for picking a delivery mode, one row
 * per list element. getView reuses rows through the ViewHolder tag, writes each method's CRM name,
 * and picks the background by isSelected: the selected image when true, an outline shape
 * otherwise. Each row's height is set to the pixel height of that selected image, so selected and
 * unselected rows stay the same size.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.DeliverMethod;

import java.util.ArrayList;

public class SendModeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DeliverMethod> deliverMethods;

	public SendModeAdapter(Context context,
			ArrayList<DeliverMethod> deliverMethods) {
		this.context = context;
		this.deliverMethods = deliverMethods;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows and the list shows empty; getItem and getView still index
		// the list directly.
		return deliverMethods == null ? 0 : deliverMethods.size();
	}

	@Override
	public Object getItem(int position) {
		return deliverMethods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_send_mode_selector, null);
			holder.tvSendMode = (TextView) convertView
					.findViewById(R.id.item_send_mode_selector_tv_send_mode);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvSendMode.setText(deliverMethods.get(position).getCrmName());
		if (deliverMethods.get(position).isSelected()) {
			holder.tvSendMode.setBackgroundResource(R.mipmap.product_pop_select_r);
		}else{
			holder.tvSendMode.setBackgroundResource(R.drawable.shape_line_lineout);
		}
		// The selected background is decoded only to read its height, and the bitmap's pixel
		// memory is recycled right after; this decode runs on every bind.
		Bitmap decodeResource = BitmapFactory.decodeResource(MyApplication.app().getResources(), R.mipmap.product_pop_select_r);
		int height = decodeResource.getHeight();
		holder.tvSendMode.setHeight(height);
		decodeResource.recycle();
		return convertView;
	}

	static class ViewHolder {
		public TextView tvSendMode;
	}
}
