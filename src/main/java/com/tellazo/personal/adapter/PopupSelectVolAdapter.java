/*
 * Lists a product's volume variants and highlights the one whose productId matches
 * currentProductId. A tap on another variant moves the highlight there and posts a VolChangeEvent
 * on RxBus with that variant's id, so the popup can switch product.
 */
package com.tellazo.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.Event.VolChangeEvent;
import com.tellazo.personal.model.entity.ProductDetail;
import com.tellazo.personal.utils.RxBus;

import java.util.List;

/**
 * The volumes of a product in the delivery popup. The current product's volume is marked;
 * choosing another sends a VolChangeEvent with that product's id.
 */
public class PopupSelectVolAdapter extends RecyclerView.Adapter<PopupSelectVolAdapter.VolVH> {
    private List<ProductDetail.ProductAssoc> productAssocs;
    /**
     * This starts as the product being viewed, is updated by taps, and decides which row is
     * highlighted.
     */
    private String currentProductId;

    public PopupSelectVolAdapter(List<ProductDetail.ProductAssoc> productAssocs, String currentProductId) {
        this.productAssocs = productAssocs;
        this.currentProductId = currentProductId;
    }

    @Override
    public VolVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VolVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_select_vol, parent, false));
    }

    @Override
    public void onBindViewHolder(VolVH holder, int position) {
        final ProductDetail.ProductAssoc assoc = productAssocs.get(position);
        // The label is the volume, or the product name when no volume is given.
        holder.tvVol.setText(assoc.volume != null ? assoc.volume : assoc.productName);
        // The comparison is null-safe, so a variant with no productId is never marked as current.
        boolean current = assoc.productId != null && assoc.productId.equals(currentProductId);
        holder.tvVol.setSelected(current);
        holder.tvVol.setBackgroundResource(current ? R.drawable.shape_vol_selected_shop6b : R.drawable.shape_line_lineout);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current variant or one with no id does nothing. For example, with
                // "p1" current, tapping "p2" makes "p2" current and posts one event, and tapping
                // "p2" again posts nothing.
                if (assoc.productId != null && !assoc.productId.equals(currentProductId)) {
                    currentProductId = assoc.productId;
                    // Rebinding every row is what clears the highlight on the previous variant as
                    // well as setting it on the new one.
                    notifyDataSetChanged();
                    RxBus.EventBus().dispatchEvent(new VolChangeEvent(assoc.productId));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null variant list shows no rows.
        return productAssocs == null ? 0 : productAssocs.size();
    }

    static class VolVH extends RecyclerView.ViewHolder {
        TextView tvVol;

        VolVH(View itemView) {
            super(itemView);
            tvVol = (TextView) itemView.findViewById(R.id.tv_popup_vol);
        }
    }
}
