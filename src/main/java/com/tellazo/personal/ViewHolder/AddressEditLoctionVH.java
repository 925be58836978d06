/*
 * Holds the name and address text views of one location row. Both are looked up once when the
 * holder is created, so binding a recycled row reuses them.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;

/*
	地图选址 列表 item: 名称与地址
*/
public class AddressEditLoctionVH extends RecyclerView.ViewHolder {
	public TextView name, address;

	public AddressEditLoctionVH(View itemView) {
		super(itemView);
		name = (TextView) itemView.findViewById(R.id.tv_location_name);
		address = (TextView) itemView.findViewById(R.id.tv_location_address);
	}
}
