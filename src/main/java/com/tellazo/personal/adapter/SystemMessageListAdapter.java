/*
 * Lists system messages with title, send time and content, plus a dot that marks unread messages.
 * getView inflates system_msg_info_item only when no row is recycled and keeps its views in a
 * MessageViewHolder on the tag. refreshData swaps the list and triggers a redraw.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.MessageItem;

import java.util.List;

import unnamed.MessageViewHolder;

/**
 * 系统消息列表Adapter
 */
public class SystemMessageListAdapter extends BaseAdapter {

	/**
	 * 消息普通等级
	 */
	public static final int MSG_NORMAL = 1;
	/**
	 * 消息紧急等级
	 */
	public static final int MSG_URGENT = 2;
	/**
	 * 扩展消息
	 */
	public static final int MSG_EXTEND = 3;
    public static final int MSG_UPDATE_VIEW = 1;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 原始数据
	 */
	private List<MessageItem> items;
	/**
	 * view加载
	 */
	private LayoutInflater inflater;

	/**
	 * Hidden so the adapter cannot be made without a context and a list.
	 */
	@SuppressWarnings("unused")
    private SystemMessageListAdapter() {
	}

	public SystemMessageListAdapter(Context context, List<MessageItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		// The list must be non-null; unlike the search adapter there is no null guard here.
		return items.size();
	}

	@Override
	public MessageItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent; the ListView applies layout params when it attaches the
			// row.
			convertView = inflater.inflate(R.layout.system_msg_info_item, null);
			holder = new MessageViewHolder();
			holder.dotView = ((ImageView) convertView.findViewById(R.id.msg_dot));
			holder.titleView = ((TextView) convertView.findViewById(R.id.msg_title));
			holder.timeView = ((TextView) convertView.findViewById(R.id.msg_send_time));
			holder.contentView = ((TextView) convertView.findViewById(R.id.msg_content));
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		MessageItem item = items.get(position);
		holder.titleView.setText(item.getMessageTitle());
        holder.timeView.setText(item.getSendTime());
        holder.contentView.setText(item.getMessageContent());
        // The dot uses GONE, so read rows give its space back to the rest of the layout, unlike an
        // INVISIBLE view.
        if (item.isAlreadyRead()) {
            holder.dotView.setVisibility(View.GONE);
        } else {
            holder.dotView.setVisibility(View.VISIBLE);
        }
        return convertView;
	}

    /**
     * 刷新数据
     */
    public void refreshData(List<MessageItem> items) {
        // Replaces the reference only; getList returns this same list afterwards.
        this.items = items;
        this.notifyDataSetChanged(); // 刷新
    }
    
    public List<MessageItem> getList() {
        return items;
    }
}
