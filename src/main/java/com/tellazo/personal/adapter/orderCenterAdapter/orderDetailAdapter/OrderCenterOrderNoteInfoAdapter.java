/*
 * Lists the order items shown on the note screen, with product image, order number, description
 * and delivery mode per row. Each list element is a JSON string decoded into OrderItemInfo when
 * the row is bound. Rows are inflated in onCreateViewHolder, their views are cached in
 * OrderSimpleInfoHolder2, and they are filled in onBindViewHolder. The image address is
 * IMG_URL_BASE followed by the item's relative imageUrl.
 */
package com.tellazo.personal.adapter.orderCenterAdapter.orderDetailAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.BaseAdapter;
import com.tellazo.personal.model.entity.OrderItemInfo;
import com.tellazo.personal.utils.GlobalConstants;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OrderCenterOrderNoteInfoAdapter extends BaseAdapter<OrderCenterOrderNoteInfoAdapter.OrderSimpleInfoHolder2> {
  /**
   * Replaced on each bind, so it holds the order id of the row bound most recently.
   */
  String orderId;
  Gson cacheParser;
  /**
   * listDatas must contain Strings of OrderItemInfo JSON, because binding casts each element to
   * String.
   */
  public OrderCenterOrderNoteInfoAdapter(Context context, List<Object> listDatas) {
    super(context, listDatas);
  }

  @Override
  public OrderSimpleInfoHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
    View view=mInflater.inflate(R.layout.item_order_center_note_order_info,parent,false);
    return new OrderSimpleInfoHolder2(view);
  }

  @Override
  public void onBindViewHolder(OrderSimpleInfoHolder2 holder, int position) {
    super.onBindViewHolder(holder, position);
    cacheParser = new Gson();
    // The anonymous TypeToken fixes the Gson target type as OrderItemInfo.
    OrderItemInfo orderItemInfoNote=cacheParser.fromJson((String) listDatas.get(position),new TypeToken<OrderItemInfo>(){}.getType());
    orderId=orderItemInfoNote.orderId;
    // The default product image stands in while loading and when the load fails.
    Glide.with(context)
        .load(GlobalConstants.IMG_URL_BASE+orderItemInfoNote.imageUrl)
        .asBitmap()
        .placeholder(R.mipmap.product_default_x)
        .error(R.mipmap.product_default_x)
        .into(holder.imgviewItemOrderCenterProductImg);
    // The order id is shown with the "订单号：" (order number) label, separate from the orderId field
    // kept above.
    holder.txtviewItemOrderCenterOrderId.setText("订单号：" + orderItemInfoNote.orderId);
    holder.txtviewItemOrderCenterProductnName.setText(orderItemInfoNote.itemDescription);
    holder.txtviewItemOrderCenterShimModuleName.setText("配送模式：" + orderItemInfoNote.shimModuleName);
  }

  @Override
  public int getItemCount() {
    return listDatas.size();
  }
  /**
   * Looks up the four row views once, when the row is inflated.
   */
  class OrderSimpleInfoHolder2 extends RecyclerView.ViewHolder{

    ImageView imgviewItemOrderCenterProductImg;
    TextView txtviewItemOrderCenterProductnName;
    TextView txtviewItemOrderCenterOrderId;
    TextView txtviewItemOrderCenterShimModuleName;
    public OrderSimpleInfoHolder2(View view) {
      super(view);
      imgviewItemOrderCenterProductImg = (ImageView) view.findViewById(R.id.imgview_item_order_center_product_img);
      txtviewItemOrderCenterProductnName = (TextView) view.findViewById(R.id.txtview_item_order_center_product_name);
      txtviewItemOrderCenterOrderId =(TextView)view.findViewById(R.id.txtview_item_order_center_note_order_id);
      txtviewItemOrderCenterShimModuleName = (TextView) view.findViewById(R.id.txtview_item_order_center_note_shim_module_name);

    }
  }
}
