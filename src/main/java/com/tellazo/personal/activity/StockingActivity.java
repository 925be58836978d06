/*
 * Shows a themed page of tappable image banners fetched from the home page API, with its title and
 * colours set by the response. Every onResume calls getData, which reads the "imgTitle" and
 * "title" extras, builds a new list and adapter, and sends the request. The reply goes to
 * updateView, which fills the list, sets the title and paints the body and header colours. Tapping
 * an image that has an action URL passes its action, URL and text to ActionClick along with the
 * screen title.
 */
package com.tellazo.personal.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.api.HomePageHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.CarouselItem;
import com.tellazo.personal.model.entity.HomePageItem;
import com.tellazo.personal.model.entity.Stocking;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockingActivity extends BaseActivity {
    private CommonAdapter<CarouselItem> adapter;
    /**
     * Recreated in each getData call, so items from an earlier resume are dropped rather than
     * appended a second time.
     */
    private List<CarouselItem> datas;
    private RecyclerView mRclViewStocking;
    private TextView mViewTitle;

    private String imgTitle;
    /**
     * From the "title" extra; when empty, updateView uses the response's title text instead, and
     * it is passed to ActionClick on every tap.
     */
    private String title;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_stocking);
        mRclViewStocking = (RecyclerView) findViewById(R.id.rcl_view_stocking);
        mViewTitle = (TextView) findViewById(R.id.view_title_tv_main);
        mRclViewStocking.setLayoutManager(new LinearLayoutManager(this));
        mRclViewStocking.hasFixedSize();
        mRclViewStocking.setNestedScrollingEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData reloads the page each time the screen returns to
        // the foreground.
        getData();
    }

    private void getData() {

        // imgTitle is sent as a request parameter; either extra is null if the caller did not set
        // it.
        imgTitle = getIntent().getStringExtra("imgTitle");
        title = getIntent().getStringExtra("title");
        findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        datas = new ArrayList<>();
        adapter = new CommonAdapter<CarouselItem>(this, R.layout.item_common_image, datas) {
            @Override
            protected void convert(ViewHolder holder, CarouselItem carouselItem, int position) {
                ImageView imageView = holder.getView(R.id.image_view);
                // Glide loads each image URL with a transparent placeholder and error image, keeps
                // the source on disk and skips the fade animation.
                Glide.with(getApplicationContext()).load(carouselItem.imgUrl)
                        .error(R.mipmap.ic_transparent).placeholder(R.mipmap.ic_transparent).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                        .into(imageView);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Items without an action URL are not clickable; for example an empty actionUrl
                // makes the tap do nothing.
                if (datas.get(position) != null && !TextUtils.isEmpty(datas.get(position).actionUrl)) {
                    CarouselItem item = datas.get(position);
                    ActionClick.click(StockingActivity.this,
                            item.action,
                            item.actionUrl,
                            item.actionText,
                            title);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRclViewStocking.setAdapter(adapter);
        showLoading();
        // Sends the zone, the fixed "necessities" key, the current supplier, the image title, the
        // stored isVendor value (default "") and "Y" for a geo vendor or null otherwise.
        addSubscription(GlobalRetrofit.getRetrofitDev()
                .create(HomePageHttp.class)
                .getStocking(GlobalConstants.ZONE_CODE, "necessities", LocalStoreUtil.getCurrSup(), imgTitle, PrefUtil.getString("isVendor", ""), LocalStoreUtil.getIsGeoVendor() ? "Y" : null)
                .compose(RetailAppUtil.<DataResult<Stocking>>applySchedulers())
                .subscribe(new ProgressSubscriber<DataResult<Stocking>>(this, false, new SubscriberOnNextListener<DataResult<Stocking>>() {
                                                                            @Override
                                                                            public void onNext(DataResult<Stocking> dataResult) {
                                                                                dismissError();
                                                                                dismissLoading();
                                                                                // A "000" reply fills the page; any other code hands
                                                                                // the whole result to showResultMsgAndBack.
                                                                                switch (dataResult.msgCode) {
                                                                                    case "000":
                                                                                        updateView(dataResult.result);
                                                                                        break;
                                                                                    default:
                                                                                        showResultMsgAndBack(dataResult);
                                                                                        break;
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onError(String code, String msg) {
                                                                                dismissLoading();
                                                                                showMsg("系统繁忙，请稍后再试！\n(" + code+ ")");
                                                                                LogUtils.i(msg);
                                                                            }
                                                                        }
                )
        ));
    }

    @Override
    protected void initData() {

    }

    private void showError() {
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
    }

    private void dismissError() {
        findViewById(R.id.error_view).setVisibility(View.GONE);
    }

    private void dismissLoading() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    private void showLoading() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    private void updateView(Stocking stocking) {
        // An empty item list leaves the page blank with the default title; otherwise only the
        // first item is used, and its itemPages become the image list.
        if (stocking.getHomepageItems().isEmpty()) {
            return;
        }
        datas.addAll(Arrays.asList(stocking.getHomepageItems().get(0).itemPages));
        adapter.notifyDataSetChanged();
        // The caller's title wins over the response's titleText whenever it is not empty.
        if (!TextUtils.isEmpty(title)) {
            mViewTitle.setText(title);
        } else {
            mViewTitle.setText(stocking.getHomepageItems().get(0).titleText);
        }

        // parseColor throws on null or malformed strings such as "red1"; catching it keeps the
        // list and title already set, but a bad body colour also skips the header colour.
        try {
            findViewById(R.id.body).setBackgroundColor(Color.parseColor(stocking.getHomepageItems().get(0).backgroundColor));
            findViewById(R.id.head).setBackgroundColor(Color.parseColor(stocking.getHomepageItems().get(0).navigationBarColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
