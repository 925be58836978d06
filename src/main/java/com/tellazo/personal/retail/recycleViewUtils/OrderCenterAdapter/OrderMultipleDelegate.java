/*
 * Defines the order-list row used for orders with more than one product. The row shows the order
 * id and a summary of item count and paid amount.
 */
package com.tellazo.personal.retail.recycleViewUtils.OrderCenterAdapter;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.RetailOrder.OrderListItem;
import com.tellazo.personal.retail.recycleViewUtils.ItemViewDelegate;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;

public class OrderMultipleDelegate implements ItemViewDelegate<OrderListItem> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.retail_item_order_for_multiple;
    }

    @Override
    public boolean isForViewType(OrderListItem item, int position) {
        // Orders with a null or empty item list match neither this delegate nor the single-item
        // one.
        return item.getItems() != null && item.getItems().size() > 1;
    }

    @Override
    public void convert(ViewHolder holder, OrderListItem orderListItem, int position) {
        holder.setText(R.id.order_id, orderListItem.getOrderId());
        // The count and amount are concatenated directly, so 3 items with a paid amount of 25.00
        // give "共3件商品25.00".
        holder.setText(R.id.desc, "共" + orderListItem.getItems().size() + "件商品" + orderListItem.getPaidAmount());
        holder.setText(R.id.order_id, orderListItem.getOrderId());
    }
}
