/*
 * Lays out order statuses as a horizontal strip that fits across the screen. Each cell's width is
 * the display width divided by the number of statuses. Each list element is a JSON string decoded
 * into StatusList, and its statusTxt is shown in the cell. The last cell gets the highlighted dot
 * and hides its second side view. The first cell hides its first side view.
 */
package com.tellazo.personal.adapter.orderCenterAdapter.orderDetailAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.BaseAdapter;
import com.tellazo.personal.model.entity.StatusList;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * With a single status, both end rules apply to the same cell: it is highlighted and both side
 * views are hidden.
 */
public class OrderCenterOrderNoteHeadAdapter extends BaseAdapter<OrderCenterOrderNoteHeadAdapter.OrderSimpleInfoHolder> {
  String orderId;
  Gson cacheParser;
  public OrderCenterOrderNoteHeadAdapter(Context context, List<Object> listDatas) {
    super(context,listDatas);
  }

  @Override
  public OrderSimpleInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view=mInflater.inflate(R.layout.item_order_center_note_head,parent,false);
    return new OrderSimpleInfoHolder(view);
  }

  @Override
  public void onBindViewHolder(OrderSimpleInfoHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    WindowManager wm = (WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE);
    // Full display width in pixels, read on every bind.
    int width = wm.getDefaultDisplay().getWidth();
    // The cast works only because orderCenterLl is the item's root view, whose params the
    // RecyclerView supplies.
    RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) holder.orderCenterLl.getLayoutParams();
    // Integer division. For example, a 1080-pixel display with 4 statuses gives 270 each, while 7
    // statuses give 154 each, leaving 2 pixels unused.
    linearParams.width = width/listDatas.size();
    holder.orderCenterLl.setLayoutParams(linearParams);
    // The final position is the highlighted status.
    if (position == listDatas.size()-1) {
      Glide.with(context)
          .load(R.mipmap.order_dot_highlight)
          .asBitmap()
          .into(holder.imagviewItemOrderCenterNoteHead);
      holder.viewItemOrderCenterNoteHead2.setVisibility(View.INVISIBLE);
    }
    if (position == 0) {
      holder.viewItemOrderCenterNoteHead1.setVisibility(View.INVISIBLE);
    }
    cacheParser = new Gson();
    // Each element must be a String of StatusList JSON.
    StatusList statusList=cacheParser.fromJson((String) listDatas.get(position),new TypeToken<StatusList>(){}.getType());
    holder.txtviewItemOrderCenterNoteHead.setText(statusList.statusTxt);
  }

  @Override
  public int getItemCount() {
    return listDatas.size();
  }
  class OrderSimpleInfoHolder extends RecyclerView.ViewHolder{

    TextView txtviewItemOrderCenterNoteHead;
    ImageView imagviewItemOrderCenterNoteHead;
    View viewItemOrderCenterNoteHead1;
    View viewItemOrderCenterNoteHead2;
    LinearLayout orderCenterLl;

    public OrderSimpleInfoHolder(View view) {
      super(view);
      txtviewItemOrderCenterNoteHead = (TextView) view.findViewById(R.id.txtview_item_order_center_note_head);
      imagviewItemOrderCenterNoteHead = (ImageView) view.findViewById(R.id.imagview_item_order_center_note_head);
      viewItemOrderCenterNoteHead1 = view.findViewById(R.id.view_item_order_center_note_head1);
      viewItemOrderCenterNoteHead2 = view.findViewById(R.id.view_item_order_center_note_head2);
      orderCenterLl=(LinearLayout)view.findViewById(R.id.order_center_ll);
    }
  }
}
