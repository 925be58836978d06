/*
 * Shows a vertical list of image banners for the latest activities. initData requests stocking
 * data with the title passed in the launch intent. On code "000" it takes the first homepage
 * item's title and item pages. setData binds the pages to a single-image adapter and routes taps
 * to ActionClick, with a tracking event for each tap. setClickFunction maps an action type and URL
 * to a web page, product detail or stocking screen.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.HomePageHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.CarouselItem;
import com.tellazo.personal.model.entity.Stocking;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.retail.view.MyTitleLayout;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.bumptech.glide.Glide;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class LatestActivityActivity extends BaseActivity {

    private RecyclerView mRecycleView;
    private CommonAdapter<CarouselItem> adapter;
    private MyTitleLayout myTitleLayout;
    /**
     * Title key from the launch intent. It is sent as a request parameter to choose which group of
     * items the server returns.
     */
    private String imgTitle;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_latest_activity);
        mRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
        myTitleLayout = (MyTitleLayout) findViewById(R.id.title_layout);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        imgTitle = getIntent().getStringExtra("imgTitle");
        // The vendor flag comes from preferences with an empty-string default. The geo-vendor flag
        // is sent as "Y" when set and as null otherwise.
        addSubscription(GlobalRetrofit.getRetrofitDev().create(HomePageHttp.class).getStocking(GlobalConstants.ZONE_CODE, "necessities", LocalStoreUtil.getCurrSup(), imgTitle, PrefUtil.getString("isVendor", ""), LocalStoreUtil.getIsGeoVendor() ? "Y" : null)
                .compose(RetailAppUtil.<DataResult<Stocking>>applySchedulers())
                .subscribe(new ProgressSubscriber<>(this, false, new SubscriberOnNextListener<DataResult<Stocking>>() {
                    @Override
                    public void onNext(DataResult<Stocking> result) {
                        switch (result.msgCode) {
                            case "000":
                                Stocking stocking = result.result;
                                // Any exception while setting the title is swallowed, so the title
                                // layout keeps its previous text.
                                try {
                                    myTitleLayout.setTitle(stocking.getHomepageItems().get(0).titleText);
                                } catch (Exception e) {
// nothing
                                }
                                // Only the first homepage item is used; its item pages become the
                                // rows of the list.
                                List<CarouselItem> imgList = Arrays.asList(stocking.getHomepageItems().get(0).itemPages);
                                setData(imgList);
                                break;
                            default:
                                // Any other code shows the server message and leaves the screen.
                                showResultMsgAndBack(result);
                                break;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Request errors are only logged; the list stays empty.
                        LogUtils.i(message);
                    }
                })));
    }

    /**
     * Builds an adapter in which each row is a single image loaded from the page's full image URL,
     * with a fixed top margin of 7dp.
     */
    private void setData(final List<CarouselItem> pages) {
        adapter = new CommonAdapter<CarouselItem>(this, R.layout.item_single_line_img, pages) {
            @Override
            protected void convert(ViewHolder holder, CarouselItem carouselItem, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.img_view);
                // The cast expects the image view's layout params to be RecyclerView.LayoutParams,
                // meaning the image view is the row's root view.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) imageView.getLayoutParams();
                layoutParams.setMargins(0, DensityUtil.dp2px(7), 0, 0);
                Glide.with(MyApplication.app()).load(AppLocalUtils.getFullImgUrl(carouselItem.imgUrl)).error(R.mipmap.product_default_s).dontAnimate().into(imageView);
            }
        };
        // The adapter and click listener are attached only for a non-null list; otherwise the
        // RecyclerView keeps no adapter.
        if (pages != null) {
            mRecycleView.setAdapter(adapter);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The position indexes the same list that the adapter shows, so each tap maps
                    // to the tapped page.
                    CarouselItem item = pages.get(position);
                    ActionClick.click(LatestActivityActivity.this, item.action, item.actionUrl, item.actionText, "最新活动");
                    // The tracking event carries the activity's action text. A failure while
                    // building or sending it is logged and does not affect navigation, which has
                    // already started.
                    try {
                        JSONObject object = new JSONObject();
                        object.put("活动名称", item.actionText);
                        ZhugeSDK.getInstance().track(MyApplication.app(),
                                "查看最新活动",
                                object);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
    }

    /**
     * 设置点击后的跳转方法
     *
     * @param type
     * @param url
     */
    public void setClickFunction(String type, String url) {
        // A null type does nothing. "h5", "login" and "activeh5" all open the web container with
        // the URL. "page" treats the URL as a product id. "prodList" opens the stocking screen and
        // ignores the URL. Any other type does nothing.
        if (type == null) return;
        switch (type) {
            case "h5":
            case "login":
            case "activeh5":
                toH5(url);
                break;
            case "page":
                toProduct(url);
                break;
            case "prodList": //进入库存页面
                Intent toStocking = new Intent(this, StockingActivity.class);
                // Every navigation here adds FLAG_ACTIVITY_NEW_TASK.
                toStocking.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(toStocking);
                break;
        }
    }

    /**
     * h5详情页
     *
     * @param url
     */
    private void toH5(String url) {
        Intent webBrowserIntent = new Intent(this, WebBrowserContainerActivity.class);
        webBrowserIntent.putExtra("actionUrl", url);
        webBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(webBrowserIntent);
    }

    /**
     * 商品详情页跳转
     *
     * @param productId
     */
    private void toProduct(String productId) {
        Intent productDetailIntent = new Intent(this, ProductDetailActivity.class);
        productDetailIntent.putExtra("productId", productId);
        // Marks the product detail as opened from a banner.
        productDetailIntent.putExtra("from", "banner");
        productDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(productDetailIntent);
    }
}
