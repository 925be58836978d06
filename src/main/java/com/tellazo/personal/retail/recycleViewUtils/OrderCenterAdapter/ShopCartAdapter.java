/*
 * Lays out the shopping cart as a multi-type list in which each entry is drawn by one of three
 * delegates. Usable products get a checkbox and a quantity stepper. A null entry is drawn as the
 * header row that offers to clear unusable items. Products that are off display or out of stock
 * are drawn greyed with a sold-out badge and a limit text. The adapter never edits the cart data
 * itself. Every select, unselect, quantity change and clear request is passed to the
 * OnChildClickListener, whose owner must update the list.
 */
package com.tellazo.personal.retail.recycleViewUtils.OrderCenterAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.RetailCart.Items;
import com.tellazo.personal.retail.recycleViewUtils.ItemViewDelegate;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.view.CartNumBtn;
import com.bumptech.glide.Glide;

import java.util.List;

public class ShopCartAdapter extends MultiItemTypeAdapter<Items> {

    //点击事件向外分发
    private OnChildClickListener listener;

    /**
     * The listener may stay null. Every callback below checks for it, so taps do nothing until one
     * is set.
     */
    public void setChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public ShopCartAdapter(Context context, List<Items> datas) {
        super(context, datas);
        // The three rules split every entry: null is the header, non-null with display limit "00"
        // and stock other than "0" is usable, and every other non-null entry is unusable.
        addItemViewDelegate(new UsableDelegate());
        addItemViewDelegate(new CartTitleDelegate());
        addItemViewDelegate(new OutSaleDelegate());
    }

    //购物车内有效商品
    public class UsableDelegate implements ItemViewDelegate<Items> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.retail_item_cart_product;
        }

        @Override
        public boolean isForViewType(Items item, int position) {
            // For example, limit "00" with stock "5" is usable, while limit "00" with stock "0",
            // or limit "01" with any stock, falls to the unusable delegate.
            return item != null && "00".equals(item.getDisplayLimit()) && !"0".equals(item.getStockNumber());
        }

        @Override
        public void convert(ViewHolder holder, final Items items, int position) {

            ImageView imageView = (ImageView) holder.getView(R.id.img_view);
            CheckBox checkBox = (CheckBox) holder.getView(R.id.check_box);
            CartNumBtn cartNumBtn = (CartNumBtn) holder.getView(R.id.product_count);
            holder.setText(R.id.tv_product_name, items.getProductName());
            holder.setText(R.id.tv_price, "¥" + items.getPrice());
            holder.getView(R.id.product_count);
            // If the image fails to load, the default product image is shown.
            Glide.with(mContext).load(items.getImgUrl()).error(R.mipmap.product_default_x).into(imageView);
            if (items.isChecked()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // The quantity must be a numeric string. "3" sets the stepper to 3, while a
            // non-numeric value makes parseInt throw while the row is being bound.
            cartNumBtn.setCurrentValue(Integer.parseInt(items.getQuantity()));

            if (items.isChecked()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            cartNumBtn.setCurrentValue(Integer.parseInt(items.getQuantity()));
            // The stepper's new value is reported with the item's sequence id, so stepping from 2
            // to 3 calls updateQuantity(id, 3). The item's own quantity is not changed here.
            cartNumBtn.setOnNumChangeListener(new CartNumBtn.OnNumChangeListener() {
                @Override
                public void onChange(int value) {
                    if (listener != null) {
                        listener.updateQuantity(items.getItemSeqId(), value);
                    }
                }
            });
            // The tap target is the frame around the checkbox. The current checked flag decides
            // whether to ask for unselect or select, and the flag itself is not flipped here, so
            // the box shows the old state until the row is bound again with new data.
            holder.getView(R.id.frame_check_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.isChecked()) {
                        if (listener != null) {
                            listener.unSelectItem(items);
                        }
                    } else {

                        if (listener != null) {
                            listener.selectItem(items);
                        }
                    }

                }
            });

        }
    }

    //购物车内无效商品
    public class OutSaleDelegate implements ItemViewDelegate<Items> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.retail_item_cart_unusable;
        }

        @Override
        public boolean isForViewType(Items item, int position) {
            // This is the exact complement of the usable rule for non-null items, so each product
            // matches exactly one delegate.
            return item != null && (!"00".equals(item.getDisplayLimit()) || "0".equals(item.getStockNumber()));
        }

        @Override
        public void convert(ViewHolder holder, final Items item, int position) {
            ImageView imageView = (ImageView) holder.getView(R.id.img_view);
            holder.setText(R.id.tv_product_name, item.getProductName());
            holder.setText(R.id.tv_price, "¥" + item.getPrice());
            Glide.with(mContext).load(item.getImgUrl()).into(imageView);

            // TextUtils.isEmpty also covers a null stock, so stock "0", "" or null all show the
            // sold-out badge.
            if ("0".equals(item.getStockNumber()) || TextUtils.isEmpty(item.getStockNumber())) {
                holder.getView(R.id.img_sale_none).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.img_sale_none).setVisibility(View.GONE);
            }
            // A null limit text is bound as an empty string, which also clears text left over from
            // a recycled row.
            holder.setText(R.id.tv_limit, item.getDisplayLimitText() == null ? "" : item.getDisplayLimitText());
        }

    }

    //分割栏
    public class CartTitleDelegate implements ItemViewDelegate<Items> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.retail_item_cart_head;
        }

        @Override
        public boolean isForViewType(Items item, int position) {
            // A null entry in the data list acts as the separator between usable and unusable
            // products.
            return item == null;
        }

        @Override
        public void convert(ViewHolder holder, Items orderListItem, int position) {

            // The clear button only notifies the listener. Removing the unusable entries is left
            // to its owner.
            holder.getView(R.id.tv_clear_unusable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (listener != null) {
                        listener.clearUnusable();
                    }
                }
            });


        }
    }


    //接口回调
    public interface OnChildClickListener {
        /**
         * These callbacks are the adapter's only way to change the cart: clear the unusable items,
         * select or unselect one item, or set an item's quantity by sequence id.
         */
        void clearUnusable();

        void selectItem(Items item);

        void unSelectItem(Items items);

        void updateQuantity(String itemSeqId, int quantity);
    }

}
