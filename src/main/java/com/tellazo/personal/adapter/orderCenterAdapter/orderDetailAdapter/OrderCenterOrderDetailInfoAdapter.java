/*
 * Fills one row per order line item with product image, name, unit price, delivery mode, quantity,
 * delivery window and a milk-box install flag. Each list element is a JSON string that is decoded
 * into OrderItemInfo with Gson each time a row is bound. The RecyclerView calls onCreateViewHolder
 * to inflate a row, and the holder looks up its views once. onBindViewHolder then writes that
 * position's data into those views. The install flag is read from the application object rather
 * than from the item, so every row shows the same answer.
 */
package com.tellazo.personal.adapter.orderCenterAdapter.orderDetailAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.BaseAdapter;
import com.tellazo.personal.model.entity.OrderItemInfo;
import com.tellazo.personal.utils.DateFormatUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * <p/>
 * 更多详情使用的适配器
 */
public class OrderCenterOrderDetailInfoAdapter extends BaseAdapter<OrderCenterOrderDetailInfoAdapter.OrderSimpleInfoHolder> {
  /**
   * Overwritten on every bind, so it holds the order id of whichever row was bound last, not of
   * any particular row.
   */
  String orderId;
  /**
   * Label for the install flag, recomputed on each bind from the application-wide value.
   */
  String needCase;
  Gson cacheParser;
  /**
   * Kept so that binding can reach the application object and give Glide a context.
   */
  Context   context;
  /**
   * Re-fetched on every bind from the application context and cast to MyApplication.
   */
  private MyApplication ma;

  /**
   * Each element of listDatas must be a String holding OrderItemInfo JSON, because binding casts
   * it and parses it.
   */
  public OrderCenterOrderDetailInfoAdapter(Context context,List<Object> listDatas) {
    super(context,listDatas);
    this.context=context;
  }

  @Override
  public OrderSimpleInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView attaches the row itself.
    View view=mInflater.inflate(R.layout.item_order_center_order_detail_info,parent,false);
    return new OrderSimpleInfoHolder(view);
  }

  @Override
  public void onBindViewHolder(OrderSimpleInfoHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    cacheParser = new Gson();
    ma = (MyApplication) context.getApplicationContext();
    // The anonymous TypeToken subclass captures OrderItemInfo as the target type. A non-String
    // element fails here with a ClassCastException.
    OrderItemInfo orderItemInfo= cacheParser.fromJson((String) listDatas.get(position), new TypeToken<OrderItemInfo>() {}.getType());
    orderId=orderItemInfo.orderId;
    // Builds the image address by prefixing IMG_URL_BASE to the item's relative imageUrl. The
    // default product image is shown while loading and if the load fails.
    Glide.with(context)
        .load(GlobalConstants.IMG_URL_BASE + orderItemInfo.imageUrl)
        .asBitmap()
        .placeholder(R.mipmap.product_default_x)
        .error(R.mipmap.product_default_x)
        .into(holder.imgviewItemOrderCenterProductImg);
    holder.txtviewItemOrderCenterProductnName.setText(orderItemInfo.itemDescription);
    holder.txtviewItemOrderCenterProductnPrice.setText("单价：¥"+orderItemInfo.unitPrice);
    holder.txtviewItemOrderCentershimModuleName.setText("配送模式："+orderItemInfo.shimModuleName);
    holder.txtviewItemOrderCenterUnitQuntity.setText( "x" + orderItemInfo.unitQuntity);
    try {
      // Both dates are parsed with the shared format. If either fails to parse, the error is
      // logged and the send-time view is left as it was.
      Date startDay = DateFormatUtils.getSimpleDateFormat().parse(orderItemInfo.startDate);
      Date endDay = DateFormatUtils.getSimpleDateFormat().parse(orderItemInfo.endDate);
      // A start later than the end is shown as none ("无"). Equal start and end count as valid and
      // show "start至end".
      if (startDay.after(endDay)) {
        holder.txtviewItemOrderCenterSendTime.setText("配送时间：无");
      } else {
        holder.txtviewItemOrderCenterSendTime.setText("配送时间：" + orderItemInfo.startDate + "至" + orderItemInfo.endDate);
      }
    } catch (ParseException e) {
      LogUtils.e(e);
    }
    // A null flag maps to "否" (no). "Y" maps to "是" (yes) and "N" to "否".
    if (ma.getNeedCase() == null) {
      needCase = "否";
    } else {
      switch (ma.getNeedCase()) {
        case "Y":
          needCase = "是";
          break;
        case "N":
          needCase = "否";
          break;
      }
    }
    holder.txtviewItemOrderCenterNeedCase.setText("安装奶箱：" + needCase);
  }
  @Override
  public int getItemCount() {
    return listDatas.size();
  }

  /**
   * Caches the row's view lookups once per inflated row, so binding does no findViewById calls.
   */
  class OrderSimpleInfoHolder extends RecyclerView.ViewHolder {
    ImageView imgviewItemOrderCenterProductImg;
    TextView txtviewItemOrderCenterProductnName;
    TextView txtviewItemOrderCenterProductnPrice;
    TextView txtviewItemOrderCentershimModuleName;
    TextView txtviewItemOrderCenterUnitQuntity;
    TextView txtviewItemOrderCenterSendTime;
    TextView txtviewItemOrderCenterNeedCase;
    LinearLayout orderCenterLl;

    public OrderSimpleInfoHolder(View view) {
      super(view);
      imgviewItemOrderCenterProductImg = (ImageView) view.findViewById(R.id.imgview_item_order_center_product_img);
      txtviewItemOrderCenterProductnName = (TextView) view.findViewById(R.id.txtview_item_order_center_product_name);
      txtviewItemOrderCenterProductnPrice = (TextView) view.findViewById(R.id.txtview_item_order_center_product_price);
      txtviewItemOrderCentershimModuleName = (TextView) view.findViewById(R.id.txtview_item_order_center_shim_module_name);
      txtviewItemOrderCenterUnitQuntity=(TextView)view.findViewById(R.id.txtview_item_order_center_unit_quantity);
      txtviewItemOrderCenterSendTime=(TextView)view.findViewById(R.id.txtview_item_order_center_send_time);
      txtviewItemOrderCenterNeedCase=(TextView)view.findViewById(R.id.txtview_item_order_center_need_case);
      orderCenterLl=(LinearLayout)view.findViewById(R.id.order_center_ll);
    }
  }
}
