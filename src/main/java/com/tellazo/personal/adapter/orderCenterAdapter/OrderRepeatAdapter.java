/*
 * Shows the items of an order renewal, each row with price, name, delivery mode, renewal and
 * original delivery periods, quantity and image, plus a selection mark and a modify-time button
 * styled by the item's isSelect flag. Taps are not handled here. The modify-time button, the check
 * area and, for items with a positive spmPrice, the select area report to the OnItemClickListener
 * with one of the ITEM_ type codes. setAll swaps in a new list and redraws every row.
 */
package com.tellazo.personal.adapter.orderCenterAdapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.OrderRepeatVH;
import com.tellazo.personal.model.entity.OrderRepeat.Items;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.LogUtils;
import com.bumptech.glide.Glide;

import java.util.List;


public class OrderRepeatAdapter extends RecyclerView.Adapter<OrderRepeatVH> {

    /**
     * Type codes passed as the first argument of onItemClick so a single listener can tell which
     * control was tapped.
     */
    public static final int ITEM_MODIFY_TIME = 0;            //修改时间
    public static final int ITEM_SELECT = 1;                 //选择
    public static final int ITEM_TO_PRODUCT = 2;                 //到商品详情


    private Context context;
    private List<Items> mShopCarts;
    private LayoutInflater mLayoutInflater;


    /**
     * May stay null; every click handler checks it, so taps do nothing until setItemClickListener
     * is called.
     */
    private OnItemClickListener itemClickListener;

    /**
     * 设置监听接口
     *
     * @param itemClickListener 接口实例
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OrderRepeatAdapter(Context context, List<Items> shopCarts) {
        this.context = context;
        mShopCarts = shopCarts;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public OrderRepeatVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_order_repeat, parent, false);
        OrderRepeatVH holder = new OrderRepeatVH(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(OrderRepeatVH holder, int position) {

        final Items items = mShopCarts.get(position);

        holder.tvPrice.setText("¥" + items.getPrice());
        holder.tvProductName.setText(items.getProductName());
        holder.tvSendMode.setText("配送模式：" + items.getShipModuleName());
        holder.tvRepeatTime.setText("续订配送时间：" + items.getStartDate() + "至" + items.getEndate());
        holder.tvSendTime.setText("配送时间：" + items.getPrimaryStartDate() + "至" + items.getPrimaryEndDate());
        holder.tvQuantity.setText("X" + items.getUnitQuantity());
        // The spmPrice tag and the llSelect tap are enabled only when spmPrice parses to a value
        // above zero: "" or "0" hide the tag and clear the listener, while "12.5" shows it and
        // makes llSelect report ITEM_TO_PRODUCT.
        if (TextUtils.isEmpty(items.getSpmPrice()) || Double.parseDouble(items.getSpmPrice()) <= 0) {
            holder.tvHasSpmPrice.setVisibility(View.GONE);
            // 复用的视图不能保留上一个商品的点击事件
            holder.llSelect.setOnClickListener(null);
        } else {
            holder.tvHasSpmPrice.setVisibility(View.VISIBLE);
            holder.llSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(ITEM_TO_PRODUCT, items);
                    }
                }
            });
        }

        // Only an isSelect of exactly "Y" counts as selected; it gives the modify-time button the
        // blue outline and text, and any other value gives the grey ones.
        if (items.getIsSelect().equals("Y")) {
            holder.tvModifyTime.setBackgroundResource(R.drawable.shape_blue_lineout);
            holder.tvModifyTime.setTextColor(Color.parseColor("#0054a7"));
        }else {
            holder.tvModifyTime.setBackgroundResource(R.drawable.shape_line_lineout);
            holder.tvModifyTime.setTextColor(Color.parseColor("#999999"));
        }

        //选择按钮初始化
        try {
            // The check image follows the same isSelect rule as the button styling above.
            boolean isChecked = items.getIsSelect().equals("Y");
            if (isChecked) {
                holder.cbImageView.setImageResource(R.mipmap.cart_selection_blue);
            } else {
                holder.cbImageView.setImageResource(R.mipmap.cart_selection);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        Glide.with(MyApplication.app())
                .load(GlobalConstants.IMG_URL_BASE + items.getItemImg())
                .asBitmap()
                .placeholder(R.mipmap.product_default_x)
                .error(R.mipmap.product_default_x)
                .into(holder.imgProduct);
        // Listeners are set again on every bind so each one captures the current row's items;
        // otherwise a recycled holder would report the item it showed before.
        holder.tvModifyTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(ITEM_MODIFY_TIME, items);
                }
            }
        });

        holder.flCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(ITEM_SELECT, items);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mShopCarts == null ? 0 : mShopCarts.size();
    }


    /**
     * 替换数据并刷新
     */
    public void setAll(List<Items> pomoList) {
        // The new list is stored as given and notifyDataSetChanged rebinds all rows; a null list
        // yields no rows through getItemCount.
        mShopCarts = pomoList;
        notifyDataSetChanged();
    }


    //回调时处理点击事件
    public interface OnItemClickListener {
        void onItemClick(int type, Items items);
    }
}
