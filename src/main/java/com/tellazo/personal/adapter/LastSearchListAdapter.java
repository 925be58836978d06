/*
 * Feeds a list view from a list of strings in one of two layouts chosen at construction: one
 * keyword per row for recent searches, or two keywords per row for hot searches. getCount and
 * getView share the mode field and the data list, so a hot-search row at position p shows elements
 * 2p and 2p+1. Each row's child views are kept in a SearchViewHolder stored as the row's tag, and
 * refreshData swaps in a new list and asks the view to rebind.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;

import java.util.List;

import unnamed.SearchLeftClickListener;
import unnamed.SearchRightClickListener;
import unnamed.SearchViewHolder;

/**
 * 最近搜索词/热门词列表适配器
 */
public class LastSearchListAdapter extends BaseAdapter {

    private Context context;
    private List<String> data;
    private LayoutInflater inflater;
    // 最近搜索词
    public static final int LAST_SEARCH = 1;
    // 热门搜索
    public static final int HOT_SEARCH = 2;
    /**
     * Holds LAST_SEARCH or HOT_SEARCH; getCount and getView branch on it, and the default of 0
     * matches neither constant.
     */
    private int mode = 0;
    public boolean selectable = false;


    /**
     * Kept private so every instance goes through the four-argument constructor that sets the
     * list, inflater and mode.
     */
    private LastSearchListAdapter() {}

    public LastSearchListAdapter(Context c, List<String> data, int mode,
                                 boolean selectable) {
        this.context = c;
        this.data = data;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.selectable = selectable;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public int getCount() {
        // Recent mode gives one row per word; hot mode packs two words per row, rounding up, so 5
        // words give (5 + 1) / 2 = 3 rows and 4 words give 2.
        return mode == LAST_SEARCH ? data.size() : (data.size() + 1) / 2;
    }

    /**
     * Indexes the raw list directly, so in hot mode the argument is treated as a word index, not a
     * row index.
     */
    public String getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder searchViewHolder;
        if (convertView == null) {
            searchViewHolder = new SearchViewHolder();
            // 生成最近搜索词
            if (mode == LAST_SEARCH) {
                convertView = inflater.inflate(R.layout.search_last_item, null);
                searchViewHolder.tvKeyword = (TextView) convertView
                        .findViewById(R.id.tv_keyword);
            }
            // 生成热门词
            if (mode == HOT_SEARCH) {
                convertView = inflater.inflate(R.layout.search_hot_item, null);
                searchViewHolder.llRightView = (LinearLayout) convertView
                        .findViewById(R.id.ll_right_view);
                searchViewHolder.tvLeftHotSearch = (TextView) convertView
                        .findViewById(R.id.tv_left_hotsearch);
                searchViewHolder.tvRightHotSearch = (TextView) convertView
                        .findViewById(R.id.tv_right_hotsearch);
            }

            // The holder is attached only on first inflation; recycled rows read it back in the
            // else branch.
            convertView.setTag(searchViewHolder);
        } else {
            searchViewHolder = (SearchViewHolder) convertView.getTag();
        }

        if (mode == LAST_SEARCH) {
            searchViewHolder.tvKeyword.setText(data.get(position));
        }

        if (mode == HOT_SEARCH) {
            searchViewHolder.llRightView = (LinearLayout) convertView
                    .findViewById(R.id.ll_right_view);
            searchViewHolder.tvLeftHotSearch = (TextView) convertView
                    .findViewById(R.id.tv_left_hotsearch);
            searchViewHolder.tvRightHotSearch = (TextView) convertView
                    .findViewById(R.id.tv_right_hotsearch);

            // Row p starts at word 2p: row 0 shows words 0 and 1, row 1 shows words 2 and 3.
            String leftStr = data.get(position * 2);
            searchViewHolder.tvLeftHotSearch.setText(leftStr);
            searchViewHolder.tvLeftHotSearch.setOnClickListener(new SearchLeftClickListener(this, leftStr));

            // The right cell exists only when word 2p+1 does; with 5 words, row 2 gives (2 + 1) *
            // 2 = 6 > 5, so the cell is hidden and only word 4 shows. Visibility is set in both
            // branches so a recycled row that had hidden the cell shows it again.
            if ((position + 1) * 2 > data.size()) {
                searchViewHolder.llRightView.setVisibility(View.GONE);
            } else {
                searchViewHolder.llRightView.setVisibility(View.VISIBLE);

                String rightStr = data.get(position * 2 + 1);
                searchViewHolder.tvRightHotSearch.setText(rightStr);
                searchViewHolder.tvRightHotSearch
                        .setOnClickListener(new SearchRightClickListener(this, rightStr));
            }
        }

        return convertView;
    }

    /**
     * <p>Title: refreshData</p>
     * <p>Description: 更新适配器中的数据</p>
     *
     * @param data
     */
    public void refreshData(List<String> data) {
        this.data = data;
        // Only the reference is replaced; the adapter reads the new list on its next getCount and
        // getView calls.
        this.notifyDataSetChanged();
    }

    public List<String> getList() {
        return data;
    }

}
