/*
 * Lists unsubscribe reasons as rows, each with a checkbox. A row whose reason is checked shows a
 * tag cloud of that reason's tags, and tapping a tag makes it the only selected one. Row taps are
 * passed to the registered listener with the row position, and update swaps in a new reason list.
 * getTag joins the texts of the currently selected tags with commas.
 */
package com.tellazo.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.UnsubReasonVH2;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnSubscribeTag;
import com.tellazo.personal.model.entity.Tag;
import com.tellazo.personal.view.TagCloudLayout;

import java.util.ArrayList;
import java.util.List;

public class UnsubReasonAdapter2 extends RecyclerView.Adapter<UnsubReasonVH2>{

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private List<UnSubscribeTag> reasons;
    private LayoutInflater mInflater;
    /**
     * One tag list and one TagBaseAdapter serve every row. Binding a checked row replaces tags
     * with that reason's tags unless the same tags are already held, and getTag reads whichever
     * list was bound last.
     */
    private List<Tag> tags;
    private TagBaseAdapter tagAdapter;

    public UnsubReasonAdapter2(List<UnSubscribeTag> reasons) {
        // Layouts are inflated from the application context instead of the parent's context.
        mInflater = LayoutInflater.from(MyApplication.app());
        this.reasons = reasons;
        tags = new ArrayList<>();
        tagAdapter = new TagBaseAdapter(MyApplication.app(),tags);
    }

    @Override
    public UnsubReasonVH2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_unsub_reason_v2, parent, false);
        UnsubReasonVH2 vh = new UnsubReasonVH2(itemView);


        return vh;
    }

    @Override
    public void onBindViewHolder(final UnsubReasonVH2 holder, final int position) {
        UnSubscribeTag unSubscribeTag = reasons.get(position);
        holder.tvReason.setText(unSubscribeTag.getReasonTxt());

        if (unSubscribeTag.isCheck()) {
            holder.checkBoxReason.setChecked(true);

            holder.llTag.setVisibility(View.VISIBLE);
            holder.tagCloudLayout.setAdapter(tagAdapter);

            //设置标签数据
            List<Tag> newTags = toTags(reasons.get(position).getReasonTag());
            // The current list is kept when the texts match, so selections made by tapping survive
            // a rebind. Rebinding the same checked reason keeps its chosen tag, while a reason
            // with different tags starts with none checked.
            if (!sameTagTexts(tags, newTags))
                tags = newTags;
            // A checked reason with no tags hides the tag area.
            if (tags.size()>0)
                tagAdapter.setAll(tags);
            else
                holder.llTag.setVisibility(View.GONE);

            //标签点击事件
            holder.tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                @Override
                public void itemClick(int position) {
                    // This position parameter is the tapped tag's index and shadows the row
                    // position.
                    if(tags == null || tags.size() == 0)
                        return;
                    // Single choice: only the tapped index ends up true. Tapping index 1 of three
                    // tags, for example, leaves false, true, false.
                    for(int i = 0;i < tags.size();i++) {
                        if(i != position) {
                            tags.get(i).isChecked = false;
                        }else {
                            tags.get(i).isChecked = true;
                        }
                    }
                    tagAdapter.setAll(tags);
                }
            });



        } else {
            holder.checkBoxReason.setChecked(false);
            // Unchecked rows still push the current tags into the shared tag adapter.
            tagAdapter.setAll(tags);
            holder.llTag.setVisibility(View.GONE);
        }

        holder.llReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // position is captured at bind time, so it is the index this row had when it
                    // was last bound.
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    /**
     * Replaces the list and rebinds every row; tags stay unchanged until a checked row is bound.
     */
    public void update(List<UnSubscribeTag> reasons) {
        this.reasons = reasons;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener)
    {
        this.mOnItemClickListener=listener;
    }
    /**
     * Item点击事件
     */
    public interface OnRecyclerViewItemClickListener
    {
        void onItemClick(View view, int position);
    }

    /**
     * Compares tag texts in order only; checked state is ignored.
     */
    private boolean sameTagTexts(List<Tag> a, List<Tag> b) {
        if (a.size() != b.size())
            return false;
        for (int i = 0; i < a.size(); i++) {
            if (!TextUtils.equals(a.get(i).tagText, b.get(i).tagText))
                return false;
        }
        return true;
    }

    private List<Tag> toTags(List<String> tagStr) {
        List<Tag> tags = new ArrayList<>();

        for (String str : tagStr) {
            tags.add(new Tag(str, false));
        }

        return tags;
    }

    /**
     * Checked "a" and "c" give "a,c", and the trailing comma is removed. If nothing is checked,
     * the result is an empty string.
     */
    public String getTag() {
        String tagstr = "";
        StringBuffer sb = new StringBuffer();
        for (Tag tag : tags) {
            if (tag.isChecked)
                sb.append(tag.tagText).append(",");
        }
        if (sb.length() > 0)
            tagstr = sb.deleteCharAt(sb.length()-1).toString();
        return tagstr;
    }

}
