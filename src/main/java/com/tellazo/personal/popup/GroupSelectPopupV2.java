/*
 * Centered picker for choosing a group from the GroupInfo list passed in arguments under
 * "groupInfos". The row whose id matches the "groupId" argument shows the highlighted check icon.
 * Typing in the search box filters the visible rows by name, and tapping a row reports that group
 * to GroupSelectListener and closes the dialog. groupInfos stays the unfiltered source, while
 * datas is the list the adapter displays and the filter rewrites.
 */
package com.tellazo.personal.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.GroupInfo;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectPopupV2 extends BasePopup
{
    private RecyclerView rclView;
    private List<GroupInfo> datas;
    private GroupSelectListener listener;
    /**
     * The full list from arguments. It is never filtered, and the empty-search branch and
     * getSearchedData read from it.
     */
    private ArrayList<GroupInfo> groupInfos;
    private String groupInfoSelected;
    private EditText editSearch;
    private CommonAdapter<GroupInfo> adapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.popup_select_group_v2, container);
        rclView = (RecyclerView) view.findViewById(R.id.rcl_select_supplier);
        rclView.setLayoutManager(new LinearLayoutManager(getActivity()));
        editSearch = (EditText) view.findViewById(R.id.edit_search);
        return view;
    }

    @Override
    protected void initListener()
    {

    }

    @Override
    protected void initData()
    {
        Bundle b = getArguments();
        if (b != null)
        {
            groupInfos = b.getParcelableArrayList("groupInfos");
            // datas must be a separate list: the search handler clears it, and clearing groupInfos
            // itself would lose the source data. ArrayList.clone copies the list but shares the
            // GroupInfo objects.
            datas = (List<GroupInfo>) groupInfos.clone();
            groupInfoSelected= b.getString("groupId");
            adapter = new CommonAdapter<GroupInfo>(getContext(), R.layout.item_group_selector, datas)
            {
                @Override
                protected void convert(ViewHolder holder, final GroupInfo groupInfo, int position)
                {
                    TextView textView = (TextView) holder.getView(R.id.textView);
                    textView.setText(groupInfo.getGroupName());
                    ImageView imageView = (ImageView) holder.getView(R.id.imageView);
                    // Selection is compared by id string. A group with a null id is never shown as
                    // selected.
                    if(groupInfo.getGroupId() != null && groupInfo.getGroupId().equals(groupInfoSelected)){
                        imageView.setImageResource(R.mipmap.cart_select_hightlight);
                    }else{
                        imageView.setImageResource(R.mipmap.cart_select);
                    }
                    holder.getConvertView().setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // With no listener, the tap does nothing and the dialog stays open.
                            if (listener != null)
                            {
                                listener.onGroupSelected(groupInfo);
                                dismiss();
                            }
                        }
                    });
                }
            };
            rclView.setAdapter(adapter);
            editSearch.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // An empty query restores every group. Otherwise the rows are replaced by the
                    // name matches for the current text.
                    if(TextUtils.isEmpty(s)){
                        datas.clear();
                        datas.addAll(groupInfos);
                        adapter.notifyDataSetChanged();
                    }else{
                        datas.clear();
                        datas.addAll(getSearchedData(s.toString()));
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable s)
                {

                }
            });
        }
    }

    /**
     * Case-sensitive substring match on group names, keeping the original order. For example, "ab"
     * matches "Cabin" but not "ABC". Each group name must be non-null.
     */
    private ArrayList<GroupInfo> getSearchedData(String s)
    {
        ArrayList<GroupInfo> list=new ArrayList<>();
        for(GroupInfo info : groupInfos){
            if(s!= null && info.getGroupName().contains(s)){
                list.add(info);
            }
        }
        return list;
    }

    public void setGroupSelectListener(GroupSelectListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void customizePopupView(Window thisWindow)
    {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(
                displayMetrics);
        // Uses groupInfos, so arguments must already be loaded. Rows and the header are each
        // budgeted at 40dp. If dp2px(40) yields 120 px on a 1920 px tall screen, maxHeight is
        // 1536. Then 12 groups need 12 * 120 + 120 = 1560 px and get the fixed height, while 11
        // need 1440 px and wrap their content. The width is always 80% of the screen width.
        int maxHeight = (int) (DensityUtil.getScreenHeight() * 0.8);
        int itemHeiHeight = DensityUtil.dp2px(40);
        int headerHeight = DensityUtil.dp2px(40);
        if (groupInfos.size() * itemHeiHeight+headerHeight > maxHeight)
        {
            thisWindow.setLayout((int) (displayMetrics.widthPixels * 0.8), maxHeight);
        }
        else
        {
            thisWindow.setLayout((int) (displayMetrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        thisWindow.setGravity(Gravity.CENTER);
    }

    public interface GroupSelectListener
    {
        void onGroupSelected(GroupInfo groupInfo);
    }

}
