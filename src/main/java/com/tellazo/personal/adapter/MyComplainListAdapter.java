/*
 * Shows one row per ComplainOrder with its id, reformatted order time, total price, first product
 * picture and an action button whose label depends on whether the order already has a complaint
 * time. getView inflates each row once and keeps its views in a ComplainViewHolder tag; pictures
 * are loaded through the shared ImageLoader singleton using display options built in the
 * constructor. Button clicks go to a ComplainButtonClickListener that receives this adapter and
 * the row position, and the context is kept as an IComplainButtonOnClickListener when it
 * implements that interface.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.order.ComplainOrder;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.brasarel.utils.TimeHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import unnamed.ComplainButtonClickListener;
import unnamed.ComplainViewHolder;

/**
 * <p>Title: MyComplainListAdapter</p>
 * <p>Description:我的投诉列表 </p>
 */
public class MyComplainListAdapter extends BaseAdapter {

    private Context context;
    private List<ComplainOrder> orders;
    private LayoutInflater inflater;

    private ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    private DisplayImageOptions displayOptions;
    private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();

    private IComplainButtonOnClickListener listener = null;
    public static final int MSG_UPDATE_VIEW = 1;
    public static final int MSG_NORMAL = 1; // 普通投诉
    public static final int MSG_URGENT = 2; // 紧急投诉
    public static final int MSG_EXTEND = 3;

    public MyComplainListAdapter(Context c, List<ComplainOrder> orders) {

        // The context becomes the button listener only if it implements
        // IComplainButtonOnClickListener; otherwise listener stays null.
        if (c instanceof IComplainButtonOnClickListener) {
            listener = (IComplainButtonOnClickListener) c;
        }

        this.context = c;
        this.orders = orders;
        // The display options that follow are built once and reused for every row: the same
        // placeholder drawable is used while loading, for an empty URI and on failure, images are
        // cached in memory and on disk, EXIF orientation is honoured, and corners are rounded with
        // a radius of 2 pixels.
        inflater = LayoutInflater.from(context);
        // 初始化图片显示参数
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_my_consult)
                .showImageForEmptyUri(R.drawable.ic_my_consult)
                .showImageOnFail(R.drawable.ic_my_consult)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(2))
                .build();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public int getCount() {
        return orders.size();
    }

    public Object getItem(int position) {
        // Returns null for every position; the order list itself is available through getList.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ComplainViewHolder complainViewHolder;
        ComplainOrder order = orders.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_complain_list_item, null);
            complainViewHolder = new ComplainViewHolder();
            complainViewHolder.btComplaining = (Button) convertView.findViewById(R.id.bt_complaining);
            complainViewHolder.tvOrderId = (TextView) convertView
                    .findViewById(R.id.tv_order_summary_order_id);
            complainViewHolder.ivProductPic = (ImageView) convertView
                    .findViewById(R.id.iv_floating_remind_tv);
            complainViewHolder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_summary_time);
            complainViewHolder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tv_order_summary_price);
            convertView.setTag(complainViewHolder);
        } else {
            complainViewHolder = (ComplainViewHolder) convertView.getTag();
        }
        // 复用的条目也要绑定当前位置
        complainViewHolder.btComplaining
                .setOnClickListener(new ComplainButtonClickListener(this, position));

        // 按钮文字根据是否已投诉切换
        if (order.getComplainTime() == null || order.getComplainTime().equals("")) {
            // A null or empty complain time means no complaint has been filed yet, so the plain
            // action label is shown; any other value selects the in-progress label.
            complainViewHolder.btComplaining.setText(R.string.my_complain_action);
        } else {
            complainViewHolder.btComplaining.setText(R.string.my_complain_action_compalining);
        }

        String strTotalPrice = context.getString(R.string.total_payment);
        complainViewHolder.tvOrderId.setText(order.getOrderId());

        // The order time is parsed to a Date and formatted back with the second-precision
        // TimeHelper pair, so the shown text follows TimeHelper's output format rather than the
        // raw string.
        String strOrderTime = TimeHelper.dateToStringAccurateToSencond(TimeHelper
                .stringToDateAccurateToSencond(order.getOrderTime()));
        complainViewHolder.tvOrderTime.setText(strOrderTime);
        // The price is appended directly to the localized total_payment prefix, with no number
        // formatting in between.
        complainViewHolder.tvOrderPrice.setText(strTotalPrice + order.getOrderPrice());

        // Only the first product's picture is shown, and only when the product list is non-null
        // and non-empty.
        if (order.getProducts() != null && order.getProducts().size() > 0) {
            OrderProductItem product = order.getProducts().get(0);
            imageLoader.displayImage(product.getPicURI(), complainViewHolder.ivProductPic, displayOptions,
                    imageLoadingListener);
        }

        return convertView;
    }

    /**
     * 刷新数据，通知界面更新
     *
     * @param orders
     */
    public void refreshData(List<ComplainOrder> orders) {
        // Swaps the list reference and triggers a rebind; getCount then reports the new list's
        // size.
        this.orders = orders;
        notifyDataSetChanged();
    }

    public List<ComplainOrder> getList() {
        return orders;
    }
}
