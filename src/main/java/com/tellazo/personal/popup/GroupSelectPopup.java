/*
 * Shows a centered popup that lists groups and reports the one the user taps. initData reads the
 * group list and the current group id from the fragment arguments, builds the adapter, marks the
 * matching row with a highlighted icon and sends taps to the registered GroupSelectListener.
 * customizePopupView sizes the window from the number of groups, so groupInfos must already be
 * filled by initData. A tap does nothing unless a listener was set through setGroupSelectListener.
 */
package com.tellazo.personal.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.GroupInfo;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队选择弹框
 */

public class GroupSelectPopup extends BasePopup {
    private List<GroupInfo> datas;
    private RecyclerView rclView;
    private GroupSelectListener listener;
    /**
     * Read from the "groupInfos" argument and used by the adapter, the click handler and the
     * height calculation.
     */
    private ArrayList<GroupInfo> groupInfos;
    /**
     * Read from the "groupId" argument and compared with each row's id to choose its icon.
     */
    private String groupInfoSelected;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View supplierSelectorView = inflater.inflate(R.layout.popup_select_group,container);
        rclView = (RecyclerView)supplierSelectorView.findViewById(R.id.rcl_select_supplier);
        rclView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return supplierSelectorView;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        Bundle b = getArguments();
        // Without arguments nothing is read and no adapter is attached, so the list stays empty.
        if(b!=null){
            groupInfos = b.getParcelableArrayList("groupInfos");
            groupInfoSelected = b.getString("groupId");
            final CommonAdapter<GroupInfo> adapter = new CommonAdapter<GroupInfo>(
                    getContext(),R.layout.item_group_selector,groupInfos) {
                @Override
                protected void convert(ViewHolder holder, GroupInfo groupInfo, int position) {

                    TextView textView = holder.getView(R.id.textView);
                    textView.setText(groupInfo.getGroupName());
                    ImageView imageView = holder.getView(R.id.imageView);
                    // A null id never matches, so a group without an id always shows the plain
                    // icon.
                    if(groupInfo.getGroupId()!=null&&groupInfo.getGroupId().equals(groupInfoSelected)){
                        imageView.setImageResource(R.mipmap.cart_select_hightlight);
                    }else {
                        imageView.setImageResource(R.mipmap.cart_select);
                    }
                }
            };
            rclView.setAdapter(adapter);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // With no listener a tap is ignored and the popup stays open.
                    if(listener !=null ){
                        listener.onGroupSelected(groupInfos.get(position));
                        dismiss();
                    }

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }

    }
    public void setGroupSelectListener(GroupSelectListener listener){
        this.listener = listener;
    }


    public interface GroupSelectListener{
        void onGroupSelected(GroupInfo info);
    }
    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        (getActivity()).getWindowManager().getDefaultDisplay ().getMetrics(dm);
        //控制弹框在高度为全屏的80%
        int maxHeight = (int)(DensityUtil.getScreenHeight()*0.8);
        int itemHeiHeight  =DensityUtil.dp2px(40);
        // Item高度目前写死为40
        int headerHeight = DensityUtil.dp2px(40);
        // Estimates one 40 dp row per group plus a 40 dp header; for example, 25 groups give 26 ×
        // 40 = 1040 dp in pixels. If that is more than 80% of the screen height, the height is
        // fixed at maxHeight; otherwise the window wraps its content.
        if(groupInfos.size()*itemHeiHeight+headerHeight>maxHeight){
            // The width is 80% of the display width in both branches.
            thisWindow.setLayout((int)(dm.widthPixels * 0.8), maxHeight);
        }else {
            thisWindow.setLayout((int)(dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        thisWindow.setGravity(Gravity.CENTER);
    }
}
