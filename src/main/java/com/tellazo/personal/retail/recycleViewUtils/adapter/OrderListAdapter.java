/*
 * Shows a list of retail orders. Orders with several items use a multi-product row layout, and
 * orders with exactly one item use a single-product layout. Both row kinds fill in status, ID and
 * a summary line built from the summed item quantities and the order amount. They then hand their
 * two action buttons to setBtnEvent, which picks labels and click actions from the order status.
 * Button taps go to the listener set with setChildClickListener and are dropped while none is set,
 * and orders whose items list is null or empty match neither row kind.
 */
package com.tellazo.personal.retail.recycleViewUtils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.RetailCart.Items;
import com.tellazo.personal.model.entity.RetailOrder.OrderListItem;
import com.tellazo.personal.retail.recycleViewUtils.ItemViewDelegate;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.utils.LoadImageUtils;
import com.tellazo.personal.view.ProductBadgeView;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

public class OrderListAdapter extends MultiItemTypeAdapter<OrderListItem> {

    private final SimpleDateFormat fmt1;

    public OrderListAdapter(Context context, List<OrderListItem> datas) {
        super(context, datas);
        addItemViewDelegate(new OrderMultipleDelegate());
        addItemViewDelegate(new OrderSimpleDelegate());
        fmt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Sums item quantities as integers for the summary text, skipping null or empty quantity
     * strings; for example, quantities "2", "", "3" give "5". A non-numeric quantity makes
     * parseInt throw NumberFormatException. The sum covers every item, not only the ones that get
     * a badge.
     */
    private String getItemsCount(List<Items> items) {
        int c = 0;
        for (Items item : items) {
            if (!TextUtils.isEmpty(item.getQuantity())) {
                c += Integer.parseInt(item.getQuantity());
            }
        }
        return String.valueOf(c);
    }
    /**
     * Sets both action buttons from the order status. Created orders get cancel and pay,
     * processing orders get cancel and contact the milkman, and approved orders get confirm
     * receipt and contact the milkman. Any other status hides the left button and leaves a contact
     * customer service button that still calls onCallMilkMan. The status must be non-null, because
     * a switch on a null String throws NullPointerException.
     */
    private void setBtnEvent(TextView btnLeft,TextView btnRight,final OrderListItem orderListItem,final int position){

        switch (orderListItem.getOrderStatus()) {
            case "ORDER_CREATED":
                //订单状态:下单成功，付款等待
                btnLeft.setVisibility(View.VISIBLE);
                btnLeft.setText("取消订单");
                btnRight.setText("支付订单");
                btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCancelOrder(orderListItem, position);
                        }

                    }
                });
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPay(orderListItem);
                        }
                    }
                });
                break;
            case "ORDER_PROCESSING":
                //订单状态:正在审批，等待中
                btnLeft.setVisibility(View.VISIBLE);
                btnLeft.setText("取消订单");
                btnRight.setText("联系送奶员");
                btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCancelOrder(orderListItem, position);
                        }

                    }
                });
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCallMilkMan(orderListItem);
                        }
                    }
                });
                break;
            // 审批通过，可确认收货
            case "ORDER_APPROVED":
                btnLeft.setVisibility(View.VISIBLE);
                btnLeft.setText("确认收货");
                btnRight.setText("联系送奶员");
                btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onReceiveOrder(orderListItem);
                        }
                    }
                });
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCallMilkMan(orderListItem);
                        }
                    }
                });
                break;
            default:
                // Only the left button is hidden here; the right button keeps its visibility and
                // just gets a new label and handler.
                btnLeft.setVisibility(View.GONE);
                btnRight.setText("联系客服");
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCallMilkMan(orderListItem);
                        }
                    }
                });
                break;
        }
    }




    public class OrderMultipleDelegate implements ItemViewDelegate<OrderListItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.retail_item_order_for_multiple;
        }

        @Override
        public boolean isForViewType(OrderListItem item, int position) {
            // Any order with two or more items takes this layout. Together with the single-item
            // test, this leaves null or empty item lists unmatched.
            return item.getItems() != null && item.getItems().size() > 1;
        }


        @Override
        public void convert(ViewHolder holder, final OrderListItem orderListItem, int position) {
            holder.setText(R.id.order_status, orderListItem.getOrderStatusDesc());
            holder.setText(R.id.order_id, orderListItem.getOrderId());
            // The summary shows the summed quantity rather than the number of order lines,
            // followed by the order amount as the item returns it.
            holder.setText(R.id.desc, "共" + getItemsCount(orderListItem.getItems()) + "件商品," + "合计金额：¥" + orderListItem.getOrderAmount());
            ProductBadgeView img1 = (ProductBadgeView) holder.getView(R.id.item_order_center_product_img1);
            ProductBadgeView img2 = (ProductBadgeView) holder.getView(R.id.item_order_center_product_img2);
            ProductBadgeView img3 = (ProductBadgeView) holder.getView(R.id.item_order_center_product_img3);
            ProductBadgeView img4 = (ProductBadgeView) holder.getView(R.id.item_order_center_product_img4);

            // The badge count is capped at four. For example, six items give num = 4, so items
            // past the fourth get no badge but still count in the summary.
            int num = orderListItem.getItems().size() > 4 ? 4 : orderListItem.getItems().size();
            // The first two badges are filled before the switch, because this delegate only sees
            // orders with at least two items, so indexes 0 and 1 always exist.
            LoadImageUtils.getInstance().image(MyApplication.app(),
                    orderListItem.getItems().get(0).getProductImgUrl(),
                    img1.getIv(),R.mipmap.product_default_x);
            img1.setText(orderListItem.getItems().get(0).getQuantity());
            img2.setText(orderListItem.getItems().get(1).getQuantity());
            LoadImageUtils.getInstance().image(MyApplication.app(),
                    orderListItem.getItems().get(1).getProductImgUrl(),
                    img2.getIv(),R.mipmap.product_default_x);
            // Each case sets badge visibility explicitly, because a reused row may still show or
            // hide badges from a different order. Cases 3 and 4 also load the images and
            // quantities for the extra items.
            switch (num) {
                case 2:
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.GONE);
                    img4.setVisibility(View.GONE);
                    break;
                case 3:
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.VISIBLE);
                    LoadImageUtils.getInstance().image(MyApplication.app(),
                            orderListItem.getItems().get(2).getProductImgUrl(),
                            img3.getIv(),R.mipmap.product_default_x);
                    img3.setText(orderListItem.getItems().get(2).getQuantity());
                    img4.setVisibility(View.GONE);
                    break;
                case 4:
                    img1.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.VISIBLE);
                    img4.setVisibility(View.VISIBLE);
                    LoadImageUtils.getInstance().image(MyApplication.app(), orderListItem.getItems().get(2).getProductImgUrl(),
                            img3.getIv(),R.mipmap.product_default_x);
                    img3.setText(orderListItem.getItems().get(2).getQuantity());
                    LoadImageUtils.getInstance().image(MyApplication.app(), orderListItem.getItems().get(3).getProductImgUrl(),
                            img4.getIv(),R.mipmap.product_default_x);
                    img4.setText(orderListItem.getItems().get(3).getQuantity());
                    break;
            }



            final TextView btnLeft = (TextView) holder.getView(R.id.item_order_center_btn_left);
            TextView btnRight = (TextView) holder.getView(R.id.item_order_center_btn_right);

            // Button setup is shared with the single-item row, so both layouts react to order
            // status in the same way.
            setBtnEvent(btnLeft,btnRight,orderListItem,position);


        }
    }

    public class OrderSimpleDelegate implements ItemViewDelegate<OrderListItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.retail_item_order_for_simple;
        }

        @Override
        public boolean isForViewType(OrderListItem item, int position) {
            // Exactly one item selects this layout, so every get(0) in convert is valid.
            return item.getItems() != null && item.getItems().size() == 1;
        }


        @Override
        public void convert(ViewHolder holder, final OrderListItem orderListItem, final int position) {

            //这个地方是设置订单的状态
            holder.setText(R.id.order_id, orderListItem.getOrderId());
            holder.setText(R.id.order_status, orderListItem.getOrderStatusDesc());

            holder.setText(R.id.tv_name, orderListItem.getItems().get(0).getProductName());
            holder.setText(R.id.desc, "共" + getItemsCount(orderListItem.getItems()) + "件商品," + "合计金额：¥" + orderListItem.getOrderAmount());

            ProductBadgeView productBadgeView = holder.getView(R.id.product_img);
            productBadgeView.setText(orderListItem.getItems().get(0).getQuantity());

            // The product image is loaded directly through Glide, with the default product image
            // as the error fallback.
            Glide.with(MyApplication.app()).load(orderListItem.getItems().get(0).getProductImgUrl()).error(R.mipmap.product_default_x).into(productBadgeView.getIv());
            final TextView btnLeft = (TextView) holder.getView(R.id.item_order_center_btn_left);
            TextView btnRight = (TextView) holder.getView(R.id.item_order_center_btn_right);

            setBtnEvent(btnLeft,btnRight,orderListItem,position);

        }
    }

    public void setChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Optional: every button handler tests it for null, so taps before it is set are ignored.
     */
    private OnChildClickListener listener;

    /**
     * Only the cancel callback also receives the row position; the others get just the order.
     */
    public interface OnChildClickListener {
        void onCancelOrder(OrderListItem orderItems, int position);
        void onPay(OrderListItem orderItems);
        void onReceiveOrder(OrderListItem orderItems);
        void onCallMilkMan(OrderListItem orderItems);
    }
}
