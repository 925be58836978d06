/*
 * One instance is built per order and bound to that order's status button, so each click carries
 * its own order to OrderItemView's listener.
 */
package com.tellazo.personal.util.ui.view;

import android.content.Context;
import android.view.View;

import com.tellazo.personal.entity.order.Order;
import com.brasarel.utils.DLog;

/**
 * Forwards a status-button click and its order to the view's history listener. It does nothing
 * when the Context did not implement that interface.
 */
public class OrderDetailOnClickListener implements View.OnClickListener {
    final OrderItemView orderItemView;
    private Context context;
    private Order order;

    public OrderDetailOnClickListener(OrderItemView view, Context context, Order order) {
        orderItemView = view;
        this.order = order;
        this.context = context;
    }

    @Override
    public void onClick(View clickedView) {
        DLog.i(OrderItemView.TAG, "OrderDetailOnClickListener:" + clickedView);
        // The listener field is read at click time, not in the constructor, so a listener set on
        // the view later still receives clicks. While it is null, the click is only logged.
        if (orderItemView.historyClickListener != null) {
            orderItemView.historyClickListener.onHistoryClickListener(order, clickedView);
        }
    }
}
