/*
 * Shows a list of location results, each with a name and an address. When a row is tapped, the
 * adapter sends that row's address over the RxBus as a LocationAddressChangeEvent and then
 * finishes the hosting activity. The adapter itself is the click listener for every row. Each row
 * view carries its ViewHolder as a tag, so that onClick can recover the position.
 */
package com.tellazo.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.AddressEditLoctionVH;
import com.tellazo.personal.model.Event.LocationAddressChangeEvent;
import com.tellazo.personal.model.entity.LocationAddressInfo;
import com.tellazo.personal.utils.RxBus;

import java.util.List;

public class AddressEditLocationAdapter extends RecyclerView.Adapter<AddressEditLoctionVH> implements View.OnClickListener {
    private  Context mContext;
    private LayoutInflater mLayoutInflater;
    List<LocationAddressInfo> mLocationAddressInfos;
    private RxBus mRxBus;

    public AddressEditLocationAdapter(Context activity, List<LocationAddressInfo> locationAddressInfos) {
        mContext = activity;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The caller's list is held, not copied, so any change to it must be followed by the usual
        // RecyclerView notify calls.
        mLocationAddressInfos = locationAddressInfos;
        mRxBus = RxBus.EventBus();
    }

    @Override
    public AddressEditLoctionVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_location_address_info,parent,false);
        AddressEditLoctionVH addressEditLoctionVH = new AddressEditLoctionVH(itemView);
        return addressEditLoctionVH;
    }

    @Override
    public void onBindViewHolder(AddressEditLoctionVH holder, int position) {
        LocationAddressInfo locationAddressInfo = mLocationAddressInfos.get(position);
        holder.name.setText(locationAddressInfo.name);
        holder.address.setText(locationAddressInfo.address);
        // The tag is reset on every bind, so a recycled view always points at its current holder.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return mLocationAddressInfos.size();
    }

    @Override
    public void onClick(View view) {
        AddressEditLoctionVH holder  = (AddressEditLoctionVH) view.getTag();
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the row is being updated;
        // the failed list lookup that follows is swallowed by the empty catch below.
        int clickViewPos = holder.getAdapterPosition();
        if (mRxBus.hasObservers()){
            try{
                LocationAddressChangeEvent locationAddressChangeEvent = new LocationAddressChangeEvent(mLocationAddressInfos.get(clickViewPos).address);
                mRxBus.dispatchEvent(locationAddressChangeEvent);
            }catch(Exception e){
            }
        }

        // The activity finishes whether or not an event was sent, but only when the context given
        // to the constructor is an Activity.
        if (mContext instanceof Activity){
            ((Activity) mContext).finish();
        }


    }
}
