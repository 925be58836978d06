/*
 * Renders PageStyleV2 promotion rows as either a horizontal or a vertical V2 promo layout, chosen
 * by the row's style text. Each row's coupon list and title image feed the chosen layout. The two
 * delegates are registered with MultiItemTypeAdapter, which lets isForViewType choose one per row
 * and then calls its convert. Coupon taps are passed up to the one PromoItemClickListener kept on
 * this adapter.
 */
package com.tellazo.personal.adapter;

import android.graphics.Color;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.model.entity.PageStyleV2;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.retail.recycleViewUtils.ItemViewDelegate;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.view.PromoHorizontalLayoutV2;
import com.tellazo.personal.view.PromoVerticalLayoutV2;

import java.util.List;

public class PromoCenterAdapterV2 extends MultiItemTypeAdapter<PageStyleV2> {


    /**
     * Read when a coupon is tapped, not when the row is bound, so a listener set later still
     * receives taps from existing rows.
     */
    private PromoItemClickListener listener;

    public PromoCenterAdapterV2(BaseActivity context, List<PageStyleV2> datas) {
        super(context, datas);
        addItemViewDelegate(new HorizontalDelegate());
        addItemViewDelegate(new VerticalDelegate());
    }

    public void setListener(PromoItemClickListener listener) {
        this.listener = listener;
    }


    public class HorizontalDelegate implements ItemViewDelegate<PageStyleV2> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_promo_center_horizontal_v2;
        }

        @Override
        public boolean isForViewType(PageStyleV2 item, int position) {
            // Everything except the exact "verticarlRow" style, null included, is drawn
            // horizontally. The vertical delegate returns the negation, so exactly one delegate
            // claims each row.
            return "verticarlRow".equals(item.getStyleTest()) ? false : true;
        }

        @Override
        public void convert(ViewHolder holder, final PageStyleV2 items, int position) {
            try {
                PromoHorizontalLayoutV2 layout = holder.getView(R.id.promo_horizontal_layout);
                // Coupons come from getCouponBoList, together with the row's title image.
                layout.setData(items.getCouponBoList(), items.getTitleUrl());
                layout.setListener(new PromoHorizontalLayoutV2.PromoClickListener() {
                    @Override
                    public void onClick(ItemPages itemPages) {
                        if (listener != null) {
                            listener.onClick(itemPages);
                        }
                    }
                });

                // Runs last so that an unparsable or missing colour, which makes parseColor throw,
                // still leaves data and click forwarding set. The exception is dropped and the old
                // background stays.
                layout.getmRecycleView().setBackgroundColor(Color.parseColor(items.getBackgroundColor()));

            } catch (Exception e) {
            }

        }
    }

    public class VerticalDelegate implements ItemViewDelegate<PageStyleV2> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_promo_center_vertical_v2;
        }

        @Override
        public boolean isForViewType(PageStyleV2 item, int position) {
            // Only the exact style string "verticarlRow" selects the vertical V2 layout.
            return "verticarlRow".equals(item.getStyleTest()) ? true : false;
        }

        @Override
        public void convert(ViewHolder holder, final PageStyleV2 items, int position) {
            try{
                PromoVerticalLayoutV2 layout = holder.getView(R.id.promo_vertical_layout);
                layout.setData(items.getCouponBoList(), items.getTitleUrl());
                layout.setListener(new PromoVerticalLayoutV2.PromoClickListener() {
                    @Override
                    public void onClick(ItemPages itemPages) {
                        if (listener != null) {
                            listener.onClick(itemPages);
                        }
                    }
                });

                // A colour that cannot be parsed is ignored silently here, as in the horizontal
                // delegate, leaving the earlier background.
                layout.getmRecycleView().setBackgroundColor(Color.parseColor(items.getBackgroundColor()));
            }catch (Exception e) {
            }


        }
    }

    public interface PromoItemClickListener {
        void onClick(ItemPages itemPages);
    }
}
