/*
 * Shows a strip of member coupons above a two-column product grid, both filled from one
 * UserSuperMemberMilkeBo passed to setData. init builds two adapters around the milkTicketList and
 * milkProductList fields. setData clears and refills those same list objects before notifying, so
 * the adapters pick up the new entries. Clicks on either list reach the single OnItemClickListener
 * as an ItemPages: a coupon passes its getMilkList() value, while a product is wrapped in a new
 * ItemPages with action "page" and its product id. The title image appears only after setData has
 * supplied a non-empty URL.
 */
package com.tellazo.personal.view.svipView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.CommonProductAdapter;
import com.tellazo.personal.model.entity.CouponBo;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.model.entity.home.ProductList;
import com.tellazo.personal.model.entity.superMember.UserSuperMemberMilkeBo;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.RecyclerviewItemDecoration.GridSpacingItemDecoration;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SuperMemberMonthTicketView extends LinearLayout {
    /**
     * Both lists are created once and never reassigned; the adapters were built on these exact
     * objects, and setData only clears and refills them.
     */
    private List<CouponBo> milkTicketList = new ArrayList<>();
    private List<ProductList> milkProductList = new ArrayList<>();

    private Context context;
    private CommonAdapter<ProductList> productAdapter;
    private CommonAdapter<CouponBo> ticketAdapter;
    /**
     * Null until setData supplies a value, so the title image stays hidden after construction.
     */
    private String userMilkUrl;
    private ImageView imgTitle;

    /**
     * The one- and two-argument constructors chain into this one, so init runs once per instance.
     */
    public SuperMemberMonthTicketView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SuperMemberMonthTicketView(Context context) {
        this(context,null);
    }

    public SuperMemberMonthTicketView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.view_super_member_month_ticket,this,true);
        imgTitle = (ImageView) view.findViewById(R.id.img_title);
        // Runs before setData could have set userMilkUrl, so at this point it always hides the
        // title image.
        loadTitleImg();
        RecyclerView recyclerViewTicket = (RecyclerView) view.findViewById(R.id.recycle_view_ticket);
        RecyclerView recyclerViewProduct = (RecyclerView) view.findViewById(R.id.recycle_view_product);
        recyclerViewTicket.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewProduct.setLayoutManager(new GridLayoutManager(context,2));
        recyclerViewProduct.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));
        ticketAdapter = new CommonAdapter<CouponBo>(context,R.layout.item_promo_vertical,milkTicketList) {
            @Override
            protected void convert(ViewHolder holder, CouponBo itemPages, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.img_view);
                ImageView imageBtn = (ImageView) holder.getView(R.id.img_btn);
                // The cast requires img_view in item_promo_vertical to sit inside a FrameLayout;
                // any other parent type throws ClassCastException here.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                lp.setMargins(DensityUtil.dp2px(6f),0,0,0);
                LogUtils.e(DensityUtil.px2dp(DensityUtil.getScreenWidth())+"dp");
                float scale = 0.38055557f;
                // Width is a fixed fraction of the screen width in pixels, and the next line makes
                // the height half the width by integer division: a width of 301 gives a height of
                // 150.
                lp.width = (int) (DensityUtil.getScreenWidth()*scale);
                lp.height = (lp.width * 150) / 300;
                imageView.setLayoutParams(lp);
                // Both views receive the same LayoutParams object, so the button image gets the
                // same size, gravity and 6dp left margin as the coupon image and covers the same
                // area.
                imageBtn.setLayoutParams(lp);
                Glide.with(context.getApplicationContext()).load(AppLocalUtils.getFullImgUrl(itemPages.getMilkList().getImgUrl())).into(imageView);
                Glide.with(context.getApplicationContext()).load(AppLocalUtils.getFullImgUrl(itemPages.getHasBroughtUrl())).into(imageBtn);
            }
        };
        ticketAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if(listener != null){
                    // The position indexes milkTicketList directly, which relies on the adapter
                    // showing that list with no extra rows.
                    listener.onClick(milkTicketList.get(position).getMilkList());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerViewTicket.setAdapter(ticketAdapter);
        productAdapter = new CommonProductAdapter(getContext(),milkProductList);
        productAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A product is turned into a navigation item so the listener only handles
                // ItemPages: action "page" with the product id as its actionUrl.
                ItemPages itemPages = new ItemPages();
                itemPages.setAction("page");
                itemPages.setActionUrl(milkProductList.get(position).getProductId());
                if(listener != null){
                    listener.onClick(itemPages);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerViewProduct.setAdapter(productAdapter);
    }

    /**
     * 加载标题
     */
    private void loadTitleImg(){
        if(!TextUtils.isEmpty(userMilkUrl)){
            Glide.with(getContext().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(userMilkUrl)).into(imgTitle);
            imgTitle.setVisibility(VISIBLE);
        }else{
            imgTitle.setVisibility(GONE);
        }
    }




    /**
     * A null argument hides the whole view, and loadTitleImg then reapplies whatever URL an
     * earlier call had set.
     */
    public void setData(UserSuperMemberMilkeBo data){
        if(data == null){
            loadTitleImg();
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            userMilkUrl = data.getUserMilkUrl();
            loadTitleImg();
            if(data != null){
                // Each sub-list is refreshed on its own; a null sub-list leaves the previous
                // entries in place instead of emptying that section.
                if(data.getMilkTicketList() != null) {
                    milkTicketList.clear();
                    milkTicketList.addAll(data.getMilkTicketList());
                    ticketAdapter.notifyDataSetChanged();
                }
                if(data.getMilkProductList() != null) {
                    milkProductList.clear();
                    milkProductList.addAll(data.getMilkProductList());
                    productAdapter.notifyDataSetChanged();
                }
            }
        }

    }
    /**
     * Shared by the click handlers of both lists; while it is null, taps are ignored.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    public interface OnItemClickListener{
        void onClick(ItemPages itemPages);
    }
}
