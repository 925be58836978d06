/*
 * Shows a list of promotions in a dialog anchored to the bottom of the screen, using the full
 * width and half the screen height over a transparent window background. The caller passes the
 * promotions through setPromos. When initData runs, each promotion becomes one row showing its
 * type and name. initView inflates the layout and prepares the RecyclerView with a vertical linear
 * layout and spacing between items.
 */
package com.tellazo.personal.retail.popup;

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

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.retailHome.RetailPromo;
import com.tellazo.personal.popup.BasePopup;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.view.RecyclerviewItemDecoration.SpaceItemDecoration;

import java.util.List;

public class PromoPopup extends BasePopup {

    private View promoView;
    private RecyclerView recyclerView;
    private List<RetailPromo> promos;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated into the container, and the returned root is what the popup
        // shows.
        promoView = inflater.inflate(R.layout.retail_popup_promo, container);
        recyclerView = (RecyclerView) promoView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.hasFixedSize();
        // The 0.8f value is passed to SpaceItemDecoration as the gap between rows.
        recyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), 0.8f));
        return promoView;
    }

    public void setPromos(List<RetailPromo> promos) {
        // This must be called before initData runs. If promos is still null at that point, no
        // adapter is attached and the list stays empty.
        this.promos = promos;
    }

    @Override
    protected void initData() {

        if (promos != null) {
            recyclerView.setAdapter(new CommonAdapter<RetailPromo>(getContext(), R.layout.retail_item_popup_promo, promos) {
                @Override
                protected void convert(ViewHolder holder, RetailPromo promo, int position) {

                    // Each row binds only the promotion type and name. The position is not used.
                    holder.setText(R.id.tv_type, promo.getPromoType()).setText(R.id.tv_name, promo.getPromoName());
                }
            });

        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        super.customizePopupView(thisWindow);

        // A fully transparent background lets the rounded or padded layout show without the
        // default dialog frame.
        thisWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置宽高：全宽，半屏高
        thisWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.5));
        thisWindow.setGravity(Gravity.BOTTOM);
    }
}
