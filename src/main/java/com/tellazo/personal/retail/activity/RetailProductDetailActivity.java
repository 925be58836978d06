/*
 * Shows one retail product, fetched by id, and lets the user add it to the cart or buy it right
 * away. initData requests the product. fillViewWithData binds it into the name, price, tips,
 * banner, detail images and promotions, and keeps it in mProductDetail, which the cart, buy and
 * promotion handlers read later. Stock parsed from the response gates both actions. Each resume
 * refreshes the cart badge from the server, and a successful add flies an icon into the cart
 * button before the badge updates.
 */
package com.tellazo.personal.retail.activity;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.retail.CheckOut;
import com.tellazo.personal.model.HttpReqBody.retail.RetailCommonReqBody;
import com.tellazo.personal.model.HttpReqBody.retail.RetailShopCartReq;
import com.tellazo.personal.model.entity.RetailCart.CartInfo;
import com.tellazo.personal.model.entity.retailHome.RetailProductDetail;
import com.tellazo.personal.model.entity.retailHome.RetailPromo;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.popup.PromoPopup;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.ProductBannerV1;
import com.tellazo.personal.view.TopView;
import com.tellazo.personal.view.badgeview.BadgeRadioButton;
import com.bumptech.glide.Glide;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;

public class RetailProductDetailActivity extends RetailBaseActivity implements View.OnClickListener {

    private Button btnBuy;
    private Button btnAddCart;
    private TextView tvName;
    private TextView tvRemark;
    private TextView tvStock;
    private TextView tvPrice;
    private TextView tvArriveTime;
    private TextView tvShippingFee;
    private ProductBannerV1 banner;
    private RecyclerView mImgDetail;
    private CommonAdapter<String> adapter;
    private RetailProductDetail mProductDetail;
    private RecyclerView mRecycleViewPromo;
    private TopView addToCartAnimView;
    private BadgeRadioButton mRadioProductShoppingCart;
    /**
     * Parsed from the product's stock string after a successful load. It stays 0 until then, so
     * addCart and toBuy refuse with a sold-out toast.
     */
    private int stock = 0;
    private TextView tvTips;
    /**
     * Holds the detail image URLs. It is replaced by the product's list only when that list is
     * non-empty.
     */
    private List<String> datas = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.retail_activity_product_detail);
        // Overlay attached to the window that draws the flying icon in showAddToCartAnim. It is
        // created once here, so every add-to-cart animation reuses it.
        addToCartAnimView = TopView.attach2Window(this);
        mRecycleViewPromo = (RecyclerView) findViewById(R.id.recycle_view_promo);
        mImgDetail = (RecyclerView) findViewById(R.id.rcl_img_detail);
        btnBuy = findBtn(R.id.retail_activity_product_detail_btn_buy);
        btnAddCart = findBtn(R.id.retail_activity_product_detail_btn_add_cart);
        tvName = findTv(R.id.retail_activity_product_detail_tv_product_name );
        tvRemark = findTv(R.id.retail_activity_product_detail_tv_remark);
        tvStock = findTv(R.id.retail_activity_product_detail_tv_stock);
        tvPrice = findTv(R.id.retail_activity_product_detail_tv_price);
        tvArriveTime = findTv(R.id.retail_activity_product_detail_tv_arrive_time);
        tvTips = findTv(R.id.retail_activity_product_detail_tv_tips);
        tvShippingFee = findTv(R.id.retail_activity_product_shipping_fee);
        banner = (ProductBannerV1) findViewById(R.id.retail_activity_product_detail_banner);
        mRadioProductShoppingCart = (BadgeRadioButton) findViewById(R.id.radio_product_shopping_cart);
        // Banner pages advance every 5000 ms.
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);
        banner.setBannerStyle(1);
        mRadioProductShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Tracking is wrapped so that a failure to build or send the analytics event is
               // only logged and never stops the navigation to the cart below.
               try {
                   JSONObject jsonObject = new JSONObject();
                   jsonObject.put("来源", "产品详情页");
                   ZhugeSDK.getInstance().track(MyApplication.app(), "随心购进入购物车", jsonObject);
               }catch (Exception e){
                   LogUtils.e(e);
               }
                RetailProductDetailActivity.this.startActivity(RetailShopCartActivity.class);
            }
        });
        mImgDetail.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the detail image list scrolls together with its parent
        // instead of on its own.
        mImgDetail.setNestedScrollingEnabled(false);
        mRecycleViewPromo.setLayoutManager(new LinearLayoutManager(this));
        mRecycleViewPromo.setNestedScrollingEnabled( true);
        mImgDetail.hasFixedSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume, not only at creation, keeps the badge current after
        // returning from the cart or any other screen that changed it.
        getCartQuantity();
    }

    private void getCartQuantity(){
        RetailShopCartReq cartQuantity = new RetailShopCartReq();
        cartQuantity.setCityCode(RetailAppUtil.getCityCode());
        // A missing facility is sent as an empty id instead of failing the request.
        cartQuantity.setFacilityId(RetailAppUtil.getFacility() == null ? "":RetailAppUtil.getFacility().getFacilityId());
        cartQuantity.setChecked(true);
        addSubscription(getApiSever().getCartQuantity(cartQuantity)
                .compose(RetailAppUtil.<DataResult<String>>applySchedulers())
                .subscribe(new Subscriber<DataResult<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DataResult<String> result) {
                        // "000" is the success code, and the result holds the cart count as a
                        // string. For example, "3" shows a badge of 3 and "0" hides it. Any other
                        // code hides the badge.
                        switch (result.msgCode) {
                            case "000": {
                                int count = Integer.parseInt(result.result);
                                if (count == 0) {
                                    mRadioProductShoppingCart.setBadgeShown(false);
                                } else {
                                    mRadioProductShoppingCart.setBadgeCount(count).setShown(true);
                                }
                                break;
                            }
                            default: {
                                mRadioProductShoppingCart.setBadgeShown(false);
                                break;
                            }
                        }
                    }
                }));
    }

    /**
     * Flies an icon from the add-to-cart button to the cart button through three points, and only
     * after the animation ends shows count on the badge. The middle point takes the start x and
     * the end y. With a start of (100, 1500) and an end of (900, 1600), the points are (100,
     * 1500), (100, 1600) and (900, 1590); the last is lifted 10 px above the cart.
     */
    private void showAddToCartAnim(final int count) {
        int[] start = new int[]{0, 0};
        btnAddCart.getLocationInWindow(start);
        int[] end = new int[]{0, 0};
        mRadioProductShoppingCart.getLocationOnScreen(end);
        PointF animViewStartLocatin = new PointF(start[0], start[1]);
        PointF animViewMiddleLocation = new PointF(start[0], end[1]);
        PointF animViewEndLocation = new PointF(end[0], end[1] - 10);
        TopView.AnimationInfo animInfo = new TopView.AnimationInfo.Builder()
                .callback(new TopView.AnimationCallback() {
                    @Override
                    public void animationEnd() {
                        mRadioProductShoppingCart.setBadgeCount(count).setShown(true);
                    }
                })
                .resId(R.mipmap.vip_newproduct)
                .p0(animViewStartLocatin)
                .p1(animViewMiddleLocation)
                .p2(animViewEndLocation)
                .create();
        addToCartAnimView.add(animInfo);
    }

    @Override
    protected void initData() {
        // The loading view covers the page until a successful response hides it.
        showLoading(true);
        // The product id arrives as the simple string extra set by the caller.
        String productId = getSimpleExtraString();
        RetailCommonReqBody getDetail = new RetailCommonReqBody();
        getDetail.setProductId(productId);
        getDetail.setFacilityId(RetailAppUtil.getFacility().getFacilityId());
        getDetail.setCityCode(RetailAppUtil.getCityCode());
        addSubscription(getApiSever().getProductDetail(getDetail).compose(
                RetailAppUtil.<DataResult<RetailProductDetail>>applySchedulers())
                .subscribe(new ProgressSubscriber(this, false, new SubscriberOnNextListener<DataResult<RetailProductDetail>>() {
                    @Override
                    public void onNext(DataResult<RetailProductDetail> result) {
                        switch (result.msgCode) {
                            case "000":
                                showLoading(false);
                                fillViewWithData(result.result);
                                try {
                                    // An empty stock string leaves stock unchanged, and a
                                    // non-numeric one is only logged. In both cases a first load
                                    // keeps stock at 0 and blocks buying.
                                    if (!TextUtils.isEmpty(mProductDetail.getStockNumber())){
                                        stock = Integer.parseInt(mProductDetail.getStockNumber());
                                    }
                                }catch (Exception e){
                                    LogUtils.e(e);
                                }

                                break;
                            default:
                                showError();
                                break;

                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        showError();
                    }
                })));
    }

    private void showLoading(boolean show) {
        if (show){
            findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.loading_view).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error view and makes a tap on it hide the view and run initData again. That call
     * shows the loading view and repeats the request.
     */
    private void showError() {
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
        findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.error_view).setVisibility(View.GONE);
                initData();
            }
        });
    }

    /**
     * Stores the product in mProductDetail before binding, so the click handlers and the promotion
     * popup read this same object.
     */
    private void fillViewWithData(RetailProductDetail detail) {
        mProductDetail = detail;
        tvName.setText(detail.getProductName());
        tvPrice.setText("¥" + detail.getPrice());
        tvRemark.setText(detail.getDescription());
        tvArriveTime.setText(detail.getDeliverTips());
        tvShippingFee.setText(detail.getShipFeeDesc());
        tvStock.setText("库存" + detail.getStockNumber() + "套");
        // Tips appear only when both the tips object and its content exist. If the color string
        // cannot be parsed by Color.parseColor, it throws, and the catch hides the tips again.
        if (detail.getWarmTips() != null && detail.getWarmTips().getTipContent() != null) {
            try {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(detail.getWarmTips().getTipContent());
                tvTips.setTextColor(Color.parseColor(detail.getWarmTips().getTipColor()));

            }catch (Exception e){
                LogUtils.e(e);
                tvTips.setVisibility(View.GONE);
            }

        }else {
            tvTips.setVisibility(View.GONE);
        }
        // With no scroll images, the banner still gets a one-element array holding the default
        // image URL. That array is written back into the product object.
        if (detail.getScrollImageUrls() == null) {
            List<String> imgs = new ArrayList<>();
            imgs.add(detail.getDefaultImageUrl());
            detail.setScrollImageUrls(imgs.toArray(new String[imgs.size()]));
        }
        banner.setImages(detail.getScrollImageUrls());
        // The detail image adapter is built only for a non-empty list; otherwise no adapter is set
        // here.
        if (detail.getDetailImageUrls() != null && detail.getDetailImageUrls().size() > 0) {
            datas = detail.getDetailImageUrls();
            adapter = new CommonAdapter<String>(this, R.layout.item_common_image, datas) {
                @Override
                protected void convert(ViewHolder holder, String s, final int position) {
                    ImageView imageView = (ImageView) holder.getView(R.id.image_view);
                    Glide.with(MyApplication.app()).load(s)
                            .placeholder(R.mipmap.ic_transparent)
                            .error(R.mipmap.product_default_x)
                            .into(imageView);
                }
            };
            mImgDetail.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // A missing or empty promotion list hides the promotion list.
        if (detail.getPromoInfoList() == null || detail.getPromoInfoList().size() == 0) {
            mRecycleViewPromo.setVisibility(View.GONE);
        } else {
        CommonAdapter<RetailPromo> mPromoAdapter = new CommonAdapter<RetailPromo>(this, R.layout.retail_item_product_promo,detail.getPromoInfoList()) {

            @Override
            protected void convert(ViewHolder holder, RetailPromo item, int position) {
                holder.setText(R.id.tv_type, item.getPromoType())
                        .setText(R.id.tv_name, item.getPromoName());
                // Only the first row shows the tv_next view, so with three promotions only the top
                // row carries it.
                if (position != 0){
                    holder.getView(R.id.tv_next).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.tv_next).setVisibility(View.VISIBLE);
                }
            }
        };
        // Any row opens the same popup with the full promotion list, whatever position was tapped.
        mPromoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                showPromos();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
            mRecycleViewPromo.setAdapter(mPromoAdapter);
        }
        // Analytics event for viewing the product, sent after binding. A failure is only logged.
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("产品名称", detail.getProductName());
            jsonObject.put("价格", detail.getPrice());
            ZhugeSDK.getInstance().track(MyApplication.app(), "随心购查看产品详情", jsonObject);
        }catch (Exception e){
            LogUtils.e(e);
        }
    }

    @Override
    protected void initListener() {
        btnBuy.setOnClickListener(this);
        btnAddCart.setOnClickListener(this);
        tvShippingFee.setOnClickListener(this);
        mRecycleViewPromo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons log an analytics event first. If the product has not loaded, reading
        // mProductDetail throws inside the try and is only logged. The stock check in addCart or
        // toBuy then stops the action, since stock is still 0.
        switch (v.getId()) {
            case R.id.retail_activity_product_detail_btn_add_cart:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("产品名称", mProductDetail.getProductName());
                    jsonObject.put("随心订价", mProductDetail.getPrice());
                    jsonObject.put("来源", "产品详情页");
                    ZhugeSDK.getInstance().track(MyApplication.app(), "随心购加入购物车", jsonObject);
                }catch (Exception e){
                    LogUtils.e(e);
                }
                addCart();
                break;
            case R.id.retail_activity_product_detail_btn_buy:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("产品名称",mProductDetail.getProductName());
                    jsonObject.put("随心订价",mProductDetail.getPrice());
                    ZhugeSDK.getInstance().track(MyApplication.app(), "随心购立即购买", jsonObject);
                }catch (Exception e){
                    LogUtils.e(e);
                }
                toBuy();
                break;
            case R.id.retail_activity_product_shipping_fee:
                showShippingFeeDialog();
                break;
        }
    }

    private void showPromos() {
        // Reached only from a promotion row, and rows exist only after fillViewWithData has set
        // mProductDetail.
        PromoPopup popup = new PromoPopup();
        popup.setPromos(mProductDetail.getPromoInfoList());
        popup.show(getSupportFragmentManager(), "");
    }

    private void showShippingFeeDialog() {
    }

    private void addCart() {
        // The stock check comes first, so a product that is sold out or not yet loaded never
        // reaches mProductDetail below.
        if (stock < 1) {
            showToast("产品已售罄");
        } else {
            RetailCommonReqBody reqBody = new RetailCommonReqBody();
            reqBody.setFacilityId(RetailAppUtil.getFacility().getFacilityId());
            reqBody.setProductId(mProductDetail.getProductId());
            // Adds one unit per tap. The city code comes from the product rather than from
            // RetailAppUtil, as the other requests do.
            reqBody.setProductQty("1");
            reqBody.setCityCode(mProductDetail.getCityCode());
            addSubscription(getApiSever().addToCart(reqBody)
                    .compose(RetailAppUtil.<DataResult<CartInfo>>applySchedulers())
                    .subscribe(new ProgressSubscriber(this, true, new SubscriberOnNextListener<DataResult<CartInfo>>() {
                        @Override
                        public void onNext(DataResult<CartInfo> cartInfo) {
                            switch (cartInfo.msgCode) {
                                case "000": {
                                    // On success, the server's total cart quantity, not this
                                    // product's quantity, becomes the badge count once the
                                    // animation ends.
                                    int count = Integer.parseInt(cartInfo.result.getTotalQuantity());
                                    showAddToCartAnim(count);
                                    break;
                                }
                                default: {
                                    // Other codes pass the whole response to showResultMsg.
                                    showResultMsg(cartInfo);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onError(String code, String message) {
                            showToast("加入购物车发生异常");
                        }
                    })));
        }
    }

    private void toBuy() {
        if (stock < 1) {
            showToast("产品已售罄");
        } else {
            // Builds a one-unit checkout for this product and passes it under "checkOut", together
            // with a "from" value of "product", to the confirm order screen.
            CheckOut checkOut = new CheckOut();
            checkOut.setCityCode(RetailAppUtil.getCityCode());
            checkOut.setFacilityId(RetailAppUtil.getFacility().getFacilityId());
            checkOut.setQuantity("1");
            checkOut.setProductId(mProductDetail.getProductId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("checkOut", checkOut);
            bundle.putString("from", "product");
            startActivity(RetailConfirmOrderActivity.class, bundle);
        }
    }


}
