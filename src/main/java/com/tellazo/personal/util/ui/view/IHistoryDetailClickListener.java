/*
 * Callback for a click on an order's status button, passing that order and the clicked view.
 */
package com.tellazo.personal.util.ui.view;

import android.view.View;

import com.tellazo.personal.entity.order.Order;

/**
 * Implemented by a hosting Context to receive status-button clicks with their order.
 */
public interface IHistoryDetailClickListener {
    void onHistoryClickListener(Order order, View view);
}
