/*
 * Bottom-anchored popup that lists SpmProdTypeVo options in a RecyclerView and lets the user pick
 * one, which is marked with a blue selection icon. The caller supplies the list and the current
 * choice through setData and a SelectListener through setSelectListener. Item taps only change
 * selectedItem and redraw the rows; the confirm button hands the chosen item to the listener and
 * dismisses. setData has to be called before initData runs, because the adapter is built from the
 * data field at that point.
 */
package com.tellazo.personal.popup;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.superMember.SpmProdTypeVo;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.OnClickListener;

import java.util.List;

public class PayTypeSelectPopup extends BasePopup{

    private RecyclerView rclView;
    private Button btnConfirm;
    private List<SpmProdTypeVo> data;
    /**
     * Current choice. It starts as the caller's item, is replaced on each tap, and is matched to
     * rows by orderSign rather than by reference.
     */
    private SpmProdTypeVo selectedItem;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_pay_type_select_group, container);
        rclView = (RecyclerView) view.findViewById(R.id.rcl_select_supplier);
        rclView.setLayoutManager(new LinearLayoutManager(getActivity()));
        btnConfirm = (Button)view.findViewById(R.id.btn_confirm);
        return view;
    }


    @Override
    protected void initListener() {
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the confirm button neither reports a choice nor dismisses.
                if(listener != null){
                    listener.onSelected(selectedItem);
                    dismiss();
                }
            }
        });
    }

    public void setData(List<SpmProdTypeVo> data, SpmProdTypeVo selectedItem){
        this.data = data;
        this.selectedItem = selectedItem;
    }

    @Override
    protected void initData() {
        final CommonAdapter<SpmProdTypeVo> adapter = new CommonAdapter<SpmProdTypeVo>(getContext(), R.layout.item_group_selector, data) {
            @Override
            protected void convert(ViewHolder holder, SpmProdTypeVo spmProdTypeVo, int position) {
                TextView textView = holder.getView(R.id.textView);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setText(spmProdTypeVo.getSpmProdType());
                ImageView imageView = holder.getView(R.id.imageView);
                // A row is marked when its orderSign equals that of selectedItem, and a row with a
                // null orderSign is never marked. selectedItem must be non-null when rows are
                // bound.
                if(spmProdTypeVo.getOrderSign()!=null && spmProdTypeVo.getOrderSign().equals(selectedItem.getOrderSign())){
                    imageView.setImageResource(R.mipmap.cart_selection_blue);
                } else {
                    imageView.setImageResource(R.mipmap.cart_selection);
                }
            }
        };
        rclView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tap only records the item. The full notifyDataSetChanged rebinds every row, so
                // the old mark is cleared and the new one is drawn.
                selectedItem = data.get(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
    }

    public interface SelectListener{
        void onSelected(SpmProdTypeVo supplierKey);
    }

    private SelectListener listener;

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The factor of 1 gives full screen width, so a 1080 px display yields 1080 px. The height
        // wraps the content, and the window sits at the bottom.
        thisWindow.setLayout((int) (dm.widthPixels * 1), WindowManager.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.BOTTOM);
    }
}
