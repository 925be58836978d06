/*
 * Feeds a list of Tag objects to a tag view. Each row inflates item_tag once and then reuses it,
 * putting the tag's text into tag_text and its isChecked flag into the view's selected state. The
 * adapter holds the caller's list itself, not a copy. A caller therefore toggles isChecked on the
 * shared Tag objects and calls setAll to redraw.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of a TagCloudLayout: one TextView each, shown selected when the tag is checked.
 */
public class TagBaseAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<Tag> mList;

    public TagBaseAdapter(Context context, List<Tag> list) {
        mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        mList = list == null ? new ArrayList<Tag>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Tag getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when tags are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tag_text);
        Tag tag = getItem(position);
        tv.setText(tag.tagText);
        tv.setSelected(tag.isChecked);
        return convertView;
    }

    /**
     * Shows the given tags; callers pass the list they toggle, again after each change.
     */
    public void setAll(List<Tag> list) {
        mList = list == null ? new ArrayList<Tag>() : list;
        notifyDataSetChanged();
    }
}
