/*
 * Renders PageStyle promotion rows, each as either a horizontal or a vertical promo layout chosen
 * by the row's style text. The constructor registers two delegates with MultiItemTypeAdapter. The
 * adapter asks each delegate's isForViewType to pick a layout and then calls that delegate's
 * convert to fill it. Taps on promo items inside any row are forwarded to the single
 * PromoItemClickListener stored on the adapter.
 */
package com.tellazo.personal.adapter;

import android.graphics.Color;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.model.entity.PageStyle;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.retail.recycleViewUtils.ItemViewDelegate;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.PromoHorizontalLayout;
import com.tellazo.personal.view.PromoVerticalLayout;

import java.util.List;

public class PromoCenterAdapter extends MultiItemTypeAdapter<PageStyle> {


    /**
     * Read inside the click handlers at tap time, so calling setListener also affects rows that
     * are already bound.
     */
    private PromoItemClickListener listener;

    public PromoCenterAdapter(BaseActivity context, List<PageStyle> datas) {
        super(context, datas);
        addItemViewDelegate(new HorizontalDelegate());
        addItemViewDelegate(new VerticalDelegate());
    }

    public void setListener(PromoItemClickListener listener) {
        this.listener = listener;
    }


    public class HorizontalDelegate implements ItemViewDelegate<PageStyle> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_promo_center_horizontal;
        }

        @Override
        public boolean isForViewType(PageStyle item, int position) {
            // Any style other than "verticarlRow", including null, lands here. VerticalDelegate
            // tests the exact opposite, so each row matches exactly one delegate.
            return "verticarlRow".equals(item.getStyleTest()) ? false : true;
        }

        @Override
        public void convert(ViewHolder holder, final PageStyle items, int position) {
            try {
                PromoHorizontalLayout layout = holder.getView(R.id.promo_horizontal_layout);
                // Passes the row's sub-items and title image to the custom layout, which draws its
                // own inner list.
                layout.setData(items.getSubList(), items.getTitleUrl());
                layout.setListener(new PromoHorizontalLayout.PromoClickListener() {
                    @Override
                    public void onClick(ItemPages itemPages) {
                        if (listener != null) {
                            listener.onClick(itemPages);
                        }
                    }
                });

                // Color.parseColor throws on a missing or unrecognised colour string. Because it
                // runs last, data and click forwarding are already in place when it throws, and
                // the inner list keeps whatever background it had.
                layout.getmRecycleView().setBackgroundColor(Color.parseColor(items.getBackgroundColor()));

            } catch (Exception e) {
            }

        }
    }

    public class VerticalDelegate implements ItemViewDelegate<PageStyle> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_promo_center_vertical;
        }

        @Override
        public boolean isForViewType(PageStyle item, int position) {
            // Matches only the exact style "verticarlRow".
            return "verticarlRow".equals(item.getStyleTest()) ? true : false;
        }

        @Override
        public void convert(ViewHolder holder, final PageStyle items, int position) {
            try{
            PromoVerticalLayout layout = holder.getView(R.id.promo_vertical_layout);
            layout.setData(items.getSubList(), items.getTitleUrl());
            layout.setListener(new PromoVerticalLayout.PromoClickListener() {
                @Override
                public void onClick(ItemPages itemPages) {
                    if (listener != null) {
                        listener.onClick(itemPages);
                    }
                }
            });

            layout.getmRecycleView().setBackgroundColor(Color.parseColor(items.getBackgroundColor()));
            }catch (Exception e) {
                // Unlike the horizontal delegate, failures here are logged.
                LogUtils.e(e);
            }


        }
    }

    public interface PromoItemClickListener {
        void onClick(ItemPages itemPages);
    }
}
