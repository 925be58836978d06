/*
 * Supplies rows of nearby delivery addresses to a list widget, each row showing a name, a phone
 * number and one combined address line. When fromProduct is true every address is shown. Otherwise
 * a list longer than three is cut to itemCount rows, which starts at 3 and can be changed with
 * addItemNum. Row views are recycled through a ViewHolder stored as the view's tag.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.AddrInfo;

import java.util.List;

public class NearestAddressAdapter extends android.widget.BaseAdapter {
    private List<AddrInfo> list;
    private LayoutInflater inflater;
    private boolean fromProduct;
    /**
     * This is the row cap. It is used only when fromProduct is false and the list has more than
     * three entries.
     */
    private int itemCount = 3;

    public NearestAddressAdapter(Context context,List<AddrInfo> list,boolean fromProduct){
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.fromProduct = fromProduct;
    }

    @Override
    public int getCount() {
        if(fromProduct) {
            return  list != null ? list.size() : 0;
        } else {
            // The cap applies only above three entries. A list of 2 shows 2, and a list of 5 shows
            // itemCount, which is 3 by default or 5 after addItemNum(5).
            if (list != null && list.size() > 3) {
                return itemCount;
            } else {
                return  list != null ? list.size() : 0;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its three text views are looked up once. Recycled rows get the
        // same holder back from the view's tag.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_nearest_address,null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_item_nearest_name);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_item_nearest_phone);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_item_nearest_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AddrInfo addrInfo = list.get(position);
        // A null entry leaves the row's text views unchanged.
        if (addrInfo != null) {
            viewHolder.tvName.setText(addrInfo.toName == null ? "" :addrInfo.toName);
            viewHolder.tvPhone.setText(addrInfo.mobile == null ? "" : addrInfo.mobile);
            // Null address parts are replaced with empty strings on the AddrInfo object itself,
            // which changes the list's data, so the concatenation below never shows the text null.
            if (addrInfo.city == null){
                addrInfo.city = "";
            }
            if (addrInfo.county == null){
                addrInfo.county = "";
            }
            if (addrInfo.street == null){
                addrInfo.street = "";
            }
            if (addrInfo.address == null){
                addrInfo.address = "";
            }
            // The parts are joined with no separator. For example, city A, county B, a null street
            // and address 12 show as AB12.
            viewHolder.tvAddress.setText(addrInfo.city + addrInfo.county + addrInfo.street + addrInfo.address);
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView tvName;
        TextView tvPhone;
        TextView tvAddress;
    }

    /**
     * Takes effect on the next getCount call. Nothing is notified here, so the view refreshes only
     * once the caller calls notifyDataSetChanged.
     */
    public void addItemNum(int number){
        itemCount = number;
    }
}
