/*
 * Shows a three-column grid of promotional entries, each with a colored headline, a note line and
 * an image. init binds an adapter over the data list, setData refills that list in place, and a
 * tap passes the chosen ItemPages to the registered OnItemClickListener. Unlike
 * SuperMemberOptionMenu, it has no title and no agreement link.
 */
package com.tellazo.personal.view.svipView;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.retail.recycleViewUtils.HeaderAndFooterWrapper;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SuperMemberOptionMenu2 extends FrameLayout {
    private CommonAdapter adapter;
    private List<ItemPages> data = new ArrayList<>();
    HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    public SuperMemberOptionMenu2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SuperMemberOptionMenu2(@NonNull Context context) {
        this(context, null);
    }

    public SuperMemberOptionMenu2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.view_super_member_option_menu2,this,true);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        recyclerView.setHasFixedSize(true);
        adapter = new CommonAdapter<ItemPages>(context,R.layout.item_super_member_option,data) {
            @Override
            protected void convert(ViewHolder holder, ItemPages itemPages, int position) {
                TextView textColor = (TextView) holder.getView(R.id.textView_color);
                // The actionText goes into the colored label and the actionNote into the plain
                // label.
                textColor.setText(itemPages.getActionText());
                TextView textView = (TextView) holder.getView(R.id.textView);
                ImageView imageView = (ImageView) holder.getView(R.id.imageView);
                textView.setText(itemPages.getActionNote());
                // The same default image serves as the placeholder while loading and as the error
                // image.
                Glide.with(getContext().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(itemPages.getImgUrl())).placeholder(R.mipmap.product_default_x).error(R.mipmap.product_default_x).into(imageView);
                // Color.parseColor throws on a null or unrecognized color string; the catch keeps
                // binding going and leaves the label's current color unchanged.
                try{
                    textColor.setTextColor(Color.parseColor(itemPages.getActionColor()));
                }catch (Exception e){}
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if(listener != null){
                    // The position indexes data, the list the adapter was built on; with no
                    // listener set, the tap is ignored.
                    listener.onClick(data.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    public interface OnItemClickListener{
        void onClick(ItemPages itemPages);
    }

    /**
     * A null list is ignored and the old entries stay; otherwise the list is refilled in place and
     * the adapter is notified.
     */
    public void setData(List<ItemPages> data) {
        if(data != null){
            this.data.clear();
            this.data.addAll(data);
            if(data != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
