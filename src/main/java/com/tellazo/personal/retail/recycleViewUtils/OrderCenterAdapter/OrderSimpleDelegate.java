/*
 * Defines the order-list row used for orders with exactly one product. It shows the order id and
 * loads that product's image with Glide.
 */
package com.tellazo.personal.retail.recycleViewUtils.OrderCenterAdapter;

import android.widget.ImageView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.RetailOrder.OrderListItem;
import com.tellazo.personal.retail.recycleViewUtils.ItemViewDelegate;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.utils.GlobalConstants;
import com.bumptech.glide.Glide;

public class OrderSimpleDelegate implements ItemViewDelegate<OrderListItem> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.retail_item_order_for_simple;
    }

    @Override
    public boolean isForViewType(OrderListItem item, int position) {
        // A size of exactly one is what makes get(0) in convert always valid for rows this
        // delegate binds.
        return item.getItems() != null && item.getItems().size() == 1;
    }

    @Override
    public void convert(ViewHolder holder, OrderListItem orderListItem, int position) {
        holder.setText(R.id.order_id, orderListItem.getOrderId());
        ImageView imageView = holder.getView(R.id.product_img);
        // The image URL is the global image base prefix plus the item's relative path, and the
        // image is loaded with the application context rather than the row's context.
        Glide.with(MyApplication.app()).load(GlobalConstants.IMG_URL_BASE +
                orderListItem.getItems().get(0).getImgUrl()).into(imageView);
    }

}
