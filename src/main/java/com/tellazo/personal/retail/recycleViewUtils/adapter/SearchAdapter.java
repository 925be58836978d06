/*
 * Inflates address_item only when no recycled row is offered, then writes the AddressBean title
 * and text. The title is coloured by testing the address's latitude and longitude against the
 * shared polygon list with AreaUtils.isInArea. A null data list becomes an empty one in both the
 * constructor and setData, so getCount and getItem never see null.
 */
package com.tellazo.personal.retail.recycleViewUtils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Polygon;
import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.AddressBean;
import com.tellazo.personal.retail.geoUtil.AreaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter of the address search results (filled by InputTask). A place inside one of the
 * delivery polygons shows its name in black, any other place (or every place while no polygon is
 * drawn) in the default grey.
 */
public class SearchAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<AddressBean> mData;
    private final List<Polygon> polygons;

    public SearchAdapter(Context context, ArrayList<AddressBean> data) {
        this(context, data, null);
    }

    /**
     * polygons is read at each row, so polygons added to the same list later count too.
     */
    public SearchAdapter(Context context, ArrayList<AddressBean> data, List<Polygon> polygons) {
        mContext = context;
        mData = data == null ? new ArrayList<AddressBean>() : data;
        this.polygons = polygons;
    }

    public void setData(ArrayList<AddressBean> data) {
        mData = data == null ? new ArrayList<AddressBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so the same address can get a different id after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.address_item, parent, false);
        }
        AddressBean address = mData.get(position);
        // No holder is kept, so the two text views are looked up on every call.
        TextView title = (TextView) convertView.findViewById(R.id.item_title);
        TextView text = (TextView) convertView.findViewById(R.id.item_text);
        title.setText(address.getTitle());
        text.setText(address.getText());
        // The short-circuit means AreaUtils.isInArea is only called with a non-empty polygon list.
        boolean inArea = polygons != null && !polygons.isEmpty()
                && AreaUtils.isInArea(new LatLng(address.getLatitude(), address.getLongitude()), polygons);
        // The colour is set on every call because a recycled row still carries the colour of the
        // address it showed before.
        title.setTextColor(mContext.getResources().getColor(inArea ? R.color.KBlackColor : R.color.DefaultTxtColor));
        return convertView;
    }
}
