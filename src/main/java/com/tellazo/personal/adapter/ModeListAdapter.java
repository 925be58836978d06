/*
 * Binds a list of DeliveryModeSelectItem entries to rows that show a formatted mode name and a
 * check mark for the selected entry. getView inflates a row once, keeps its two child views in a
 * ModeViewHolder tag, and on each bind reads the item at that position, so a change to an item's
 * selected flag shows once the list is redrawn.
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
import com.tellazo.personal.entity.DeliveryModeSelectItem;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.DLog;

import java.util.List;

import unnamed.ModeViewHolder;

/**
 * <p>
 * Title: ModeListAdapter
 * </p>
 * <p>
 * Description: 配送方式选择列表适配器
 * </p>
 */
public class ModeListAdapter extends BaseAdapter {

    protected static final String TAG = ModeListAdapter.class.getSimpleName();

    private Context context;
    private List<DeliveryModeSelectItem> modes;
    private LayoutInflater inflater;

    private ProductListAdapter.IActionOnClickListener listener = null;
    public static final int MSG_UPDATE_VIEW = 1;

    /**
     * The listener is taken from the context only when the context implements
     * ProductListAdapter.IActionOnClickListener; otherwise it stays null.
     */
    public ModeListAdapter(Context c, List<DeliveryModeSelectItem> modes) {
        if (c instanceof ProductListAdapter.IActionOnClickListener) {
            listener = (ProductListAdapter.IActionOnClickListener) c;
        }

        this.context = c;
        this.modes = modes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int groupPosition) {
        return modes.get(groupPosition);
    }

    @Override
    public long getItemId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getView(final int groupPosition, View convertView, ViewGroup parent) {
        ModeViewHolder modeViewHolder;
        DLog.i(TAG, "getGroupView");
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_product_classify_list_item, null);

            modeViewHolder = new ModeViewHolder();
            modeViewHolder.tvContent = (TextView) convertView
                    .findViewById(R.id.tv_pop_product_classify_list_item_content);
            modeViewHolder.ivSelected = (ImageView) convertView
                    .findViewById(R.id.iv_pop_product_classify_list_item_selected);

            convertView.setTag(modeViewHolder);
        } else {
            modeViewHolder = (ModeViewHolder) convertView.getTag();
        }

        // Text and check state are set on every bind so recycled rows never keep a previous item's
        // values; the check mark uses INVISIBLE rather than GONE so it keeps its space and the
        // text does not shift between selected and unselected rows.
        DeliveryModeSelectItem mode = modes.get(groupPosition);
        String modeName = Utils.splitDeliverModeName(mode.getModeName());
        modeViewHolder.tvContent.setText(modeName);

        // 根据是否选择，进行显示或隐藏
        modeViewHolder.ivSelected.setVisibility(mode.isSelected() ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

}
