/*
 * Shows a points history list where each entry in listDatas is a JSON string, parsed into an
 * IntegralInfo on every bind and copied into the row's text views.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.IntegralInfoVH;
import com.tellazo.personal.model.entity.IntegralInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class IntegralInfoAdapter extends BaseAdapter<IntegralInfoVH> {
    Gson cacheParser;
    public IntegralInfoAdapter(Context context, List<Object> listDatas) {
        super(context, listDatas);
    }

    @Override
    public IntegralInfoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_user_my_integral,parent,false);
        return new IntegralInfoVH(itemView);
    }

    @Override
    public void onBindViewHolder(IntegralInfoVH holder, int position) {
        super.onBindViewHolder(holder, position);
        cacheParser = new Gson();
        // The cast requires every list element to be a String; a new Gson is created for each bind
        // and kept in the field only until the next one.
        IntegralInfo integralInfo = cacheParser.fromJson((String) listDatas.get(position), new TypeToken<IntegralInfo>(){}.getType());
        holder.statusId.setText("【"+integralInfo.getStatusId()+"】");
        // Concatenating with an empty string makes sure setText gets a CharSequence; given a bare
        // int, setText would look it up as a string resource id.
        holder.points.setText("" + integralInfo.getPoints());
        holder.tip.setText(integralInfo.getTip());
        holder.orderId.setText("订单号："+integralInfo.getOrderId());
        holder.createdStamp.setText(integralInfo.getCreatedStamp());
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }
}
