/*
 * Shows a grid of member privilege entries in four columns under a fixed title, plus an agreement
 * link. init inflates the layout and hooks the link to open WebBrowserContainerActivity with a
 * fixed page and title. It also binds an adapter over the data list, which setData later refills
 * in place. Tapping an entry hands its ItemPages to the registered OnItemClickListener.
 */
package com.tellazo.personal.view.svipView;

import android.content.Context;
import android.content.Intent;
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
import com.tellazo.personal.activity.WebBrowserContainerActivity;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.retail.recycleViewUtils.HeaderAndFooterWrapper;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SuperMemberOptionMenu extends FrameLayout {
    private CommonAdapter adapter;
    private List<ItemPages> data = new ArrayList<>();
    HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    public SuperMemberOptionMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SuperMemberOptionMenu(@NonNull Context context) {
        this(context, null);
    }

    public SuperMemberOptionMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context is final because the anonymous link listener uses it to start the browser activity.
     */
    private void init(final Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.view_super_member_option_menu,this,true);
        TextView tvTitle = (TextView) view.findViewById(R.id.text_option_title);
        TextView tvRule = (TextView) view.findViewById(R.id.tv_spm_agreement);
        tvRule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent webBrowserIntent = new Intent(
                        getContext(),
                        WebBrowserContainerActivity.class
                );
                // The flag lets startActivity succeed even when the view's context is not an
                // Activity.
                webBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The page address and the screen title are passed to the browser activity as the
                // "actionUrl" and "title" extras.
                webBrowserIntent.putExtra("actionUrl","https://images.example/newapp/cjhyyhxy.png");
                webBrowserIntent.putExtra("title","会员用户协议");
                context.startActivity(webBrowserIntent);
            }
        });
        tvTitle.setText("超级会员专属特权");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context,4));
        // Tells RecyclerView that the grid's own size does not change with adapter content, so
        // data changes need not trigger a relayout of the view itself.
        recyclerView.setHasFixedSize(true);
        adapter = new CommonAdapter<ItemPages>(context,R.layout.item_super_member_option_menu1,data) {
            @Override
            protected void convert(ViewHolder holder, ItemPages itemPages, int position) {
                TextView textView = (TextView) holder.getView(R.id.textView);
                ImageView imageView = (ImageView) holder.getView(R.id.imageView);
                textView.setText(itemPages.getActionText());
                // The default product image is shown while loading and again if the load fails, so
                // a cell never stays empty.
                Glide.with(getContext().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(itemPages.getImgUrl())).placeholder(R.mipmap.product_default_x).error(R.mipmap.product_default_x).into(imageView);
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if(listener != null){
                    // The position indexes data, the same list the adapter was built on.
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

    /**
     * While this is null, taps on entries do nothing.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    public interface OnItemClickListener{
        void onClick(ItemPages itemPages);
    }

    /**
     * A null list is ignored and the current entries stay. Otherwise the contents are replaced in
     * place, so the adapter, which was built on this same object, shows the new items after the
     * notify.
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
