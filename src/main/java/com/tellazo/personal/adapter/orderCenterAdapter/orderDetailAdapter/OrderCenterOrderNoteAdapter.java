/*
 * Renders a list of order notes, one per row, showing each note's operation date, description and
 * operator. Each list element is a JSON string decoded into NoteInfo at bind time. Row 0 is styled
 * differently: its marker view is hidden and its dot image is replaced with the highlighted dot.
 * Other rows show the marker view and the dot the layout was inflated with. That original dot is
 * saved in the holder so it can be restored.
 */
package com.tellazo.personal.adapter.orderCenterAdapter.orderDetailAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.BaseAdapter;
import com.tellazo.personal.model.entity.NoteInfo;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Rows are recycled, so each bind must set both the marker visibility and the dot image for its
 * own position.
 */
public class OrderCenterOrderNoteAdapter extends BaseAdapter<OrderCenterOrderNoteAdapter.OrderSimpleInfoHolder>{
  String orderId;
  Gson cacheParser;

  public OrderCenterOrderNoteAdapter(Context context, List<Object> listDatas) {
    super(context, listDatas);
  }

  @Override
  public OrderSimpleInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view=mInflater.inflate(R.layout.item_order_center_note,parent,false);
    return new OrderSimpleInfoHolder(view);
  }

  @Override
  public void onBindViewHolder(OrderSimpleInfoHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    // Only the first row gets the highlighted dot loaded by Glide.
    if (position == 0) {
      holder.viewOrderCenterOrderNote.setVisibility(View.INVISIBLE);
      Glide.with(context)
          .load(R.mipmap.order_dot_highlight)
          .asBitmap()
          .into(holder.imageviewOrderCenterOrderNote);
    } else {
      holder.viewOrderCenterOrderNote.setVisibility(View.VISIBLE);
      // Cancelling Glide's request first stops a pending highlight load from a previous use of
      // this holder from landing after the default dot is restored. Without the restore, a holder
      // reused after showing row 0 would keep the highlight.
      Glide.clear(holder.imageviewOrderCenterOrderNote);
      holder.imageviewOrderCenterOrderNote.setImageDrawable(holder.defaultDot);
    }
    cacheParser = new Gson();
    // Each element must be a String of NoteInfo JSON, otherwise the cast throws.
    NoteInfo noteInfo=cacheParser.fromJson((String) listDatas.get(position),new TypeToken<NoteInfo>(){}.getType());
    holder.textviewOrderCenterNoteOperDate.setText(noteInfo.operDate);
    holder.textviewOrderCenterNoteOperDesc.setText(noteInfo.operDesc);
    holder.textviewOrderCenterNoteOperator.setText(noteInfo.operator);
  }

  @Override
  public int getItemCount() {
    return listDatas.size();
  }

  class OrderSimpleInfoHolder extends RecyclerView.ViewHolder{
    View viewOrderCenterOrderNote;
    ImageView imageviewOrderCenterOrderNote;
    TextView textviewOrderCenterNoteOperDate;
    TextView textviewOrderCenterNoteOperDesc;
    TextView textviewOrderCenterNoteOperator;
    /**
     * The layout's own dot, captured before any bind changes the image, so non-first rows can get
     * it back.
     */
    Drawable defaultDot;

    public OrderSimpleInfoHolder(View view) {
      super(view);
      viewOrderCenterOrderNote = view.findViewById(R.id.view_order_center_order_note);
      imageviewOrderCenterOrderNote = (ImageView) view.findViewById(R.id.imageview_order_center_order_note);
      // Read straight after lookup, while the ImageView still holds the drawable from the inflated
      // layout.
      defaultDot = imageviewOrderCenterOrderNote.getDrawable();
      textviewOrderCenterNoteOperDate = (TextView) view.findViewById(R.id.textview_order_center_note_oper_date);
      textviewOrderCenterNoteOperDesc = (TextView) view.findViewById(R.id.textview_order_center_note_oper_desc);
      textviewOrderCenterNoteOperator=(TextView)view.findViewById(R.id.textview_order_center_note_operator);

    }
  }
}
