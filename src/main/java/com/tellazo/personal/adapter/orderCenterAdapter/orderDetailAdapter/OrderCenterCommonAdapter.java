/*
 * Adapter for OrderListInfo rows that adds no behaviour of its own and passes the context and data
 * list straight to MultiItemTypeAdapter.
 */
package com.tellazo.personal.adapter.orderCenterAdapter.orderDetailAdapter;

import android.content.Context;

import com.tellazo.personal.model.entity.OrderListInfo;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;

import java.util.List;

public class OrderCenterCommonAdapter extends MultiItemTypeAdapter<OrderListInfo> {

    public OrderCenterCommonAdapter(Context context, List<OrderListInfo> datas) {
        super(context, datas);
    }

}
