/*
 * Shows the subcategories of one product category as a tab strip above a vertical list, with one
 * tab and one list row per subcategory, and keeps the two in step in both directions. On each
 * resume, freshData builds the API client and the tab listener, then getChildren loads the
 * children of CategoryId, and getProductRootCategories loads the top-level categories that fill
 * the title drop-down. Picking an entry in that drop-down replaces CategoryId, clears childId and
 * reloads through freshData. A tab click scrolls the list and sends a tracking event, at most once
 * per 500 ms. Scrolling the list selects the matching tab with the listener detached, so the two
 * handlers do not trigger each other.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.AndAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.ProductHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.ProductCategory;
import com.tellazo.personal.model.entity.ProductRootCategory;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.view.MyTitleLayout;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.view.ProductCategoryView;
import com.google.gson.Gson;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品大类界面
 */

public class ProductCategoryActivity extends BaseActivity {
    private RecyclerView mRecycleView;
    private MyTitleLayout mMyTitleLayout;
    private XTabLayout mTabLayoutProductCategory;
    /**
     * Subcategories currently shown, in tab order, so a tab index is also a list position; null
     * until the first successful load.
     */
    private ArrayList<ProductCategory> products;
    private ImageButton mImgBtnToShopCart;
    private ImageButton mImgBtnToSearch;
    /**
     * Parent category whose children are loaded; read from the intent and replaced when a root
     * category is picked in the title pop-up.
     */
    private String CategoryId;
    /**
     * Subcategory to preselect after loading, matched against each child's categoryId in setTab; a
     * null value matches nothing, so the first tab is used.
     */
    private String childId;
    private boolean isPrepared;
    /**
     * Time of the last tracked tab click. With SPACE_TIME (500 ms), a click 300 ms after the
     * previous tracked one is not sent, while one 600 ms after it is sent and becomes the new
     * reference.
     */
    private long lastClickTime = 0;
    private final int SPACE_TIME = 500;
    private String categoryName;
    /**
     * Created in freshData, so every request method here needs freshData to have run first.
     */
    private ProductHttp apiSever;
    private TextView tvTitle;
    /**
     * Top-level categories for the title pop-up; while this is null or empty, tapping the title
     * does nothing.
     */
    private ArrayList<ProductRootCategory> productRootCategories;
    /**
     * Kept in a field so it can be detached and reattached around tab selections made by code.
     */
    private XTabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_product_category);
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.my_title_layout);
        tvTitle = (TextView) mMyTitleLayout.findViewById(R.id.view_title_tv_main);
        // Sets the gap between the title text and the down-arrow drawable that is added once data
        // arrives.
        tvTitle.setCompoundDrawablePadding(DensityUtil.dp2px(5));
        mTabLayoutProductCategory = (XTabLayout) findViewById(R.id.tab_layout_product_category);
        mImgBtnToShopCart = (ImageButton) findViewById(R.id.imgBtn_to_shop_cart);
        mImgBtnToSearch = (ImageButton) findViewById(R.id.img_to_search);
        mRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // freshData must come before getProductRootCategories, because it creates apiSever, which
        // that request uses.
        freshData();
        getProductRootCategories();
    }

    private void getProductRootCategories() {
        // The stored supplier id scopes the root categories; without one no request is made and
        // the title pop-up stays unavailable.
        String currentSup = PrefUtil.getString("currentSup", "");
        if (TextUtils.isEmpty(currentSup)) {
            return;
        }
        addSubscription(apiSever.getCategoryInfoById(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE, currentSup, "bdroot")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<ArrayList<ProductRootCategory>>>() {
                    @Override
                    public void onStart() {
                        // Cleared when the request starts, so a title tap during loading shows no
                        // stale list.
                        productRootCategories = null;
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<ArrayList<ProductRootCategory>> arrayListDataResult) {
                        // On error this stays null, which keeps the title pop-up closed.
                        productRootCategories = arrayListDataResult.result;
                    }
                }));
    }

    private void freshData() {
        // Rebuilt on every refresh, including retries from the error view and root-category
        // switches.
        apiSever = GlobalRetrofit.getRetrofitDev().create(ProductHttp.class);
        getChildren();
        tabSelectedListener = new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                try {
                    // Tab events that arrive before the first load finishes are ignored.
                    if (null != products) {
                        int position = tab.getPosition();
                        if (position != -1) {
                            // scrollToPosition only brings the row into view;
                            // scrollToPositionWithOffset with offset 0 pins it to the top. The top
                            // row is what the scroll listener uses to pick a tab, so this keeps it
                            // from moving the selection elsewhere.
                            mRecycleView.scrollToPosition(position);
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecycleView.getLayoutManager();
                            linearLayoutManager.scrollToPositionWithOffset(position, 0);
                            try {
                                long currentTime = System.currentTimeMillis();
                                // Throttles only the tracking event; the list still scrolls on
                                // every click.
                                if (currentTime - lastClickTime > SPACE_TIME) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("所属产品大类", categoryName);
                                    jsonObject.put("产品小类名称", tab.getText().toString());
                                    ZhugeSDK.getInstance().track(MyApplication.app(), "点击产品小类", jsonObject);
                                    lastClickTime = currentTime;
                                }
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        };
        mTabLayoutProductCategory.setOnTabSelectedListener(tabSelectedListener);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    linearManager.findLastVisibleItemPosition();
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    // The first visible row decides the tab. For example, scrolling until row 3 is
                    // at the top selects tab 3.
                    if (mTabLayoutProductCategory.getSelectedTabPosition() != firstItemPosition) {
                        try {
                            //防止崩溃
                            mTabLayoutProductCategory.setOnTabSelectedListener(null);
                            mTabLayoutProductCategory.getTabAt(firstItemPosition).select();
                            mTabLayoutProductCategory.setOnTabSelectedListener(tabSelectedListener);
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    protected void initData() {
        // Both ids come from the launching intent; ChildId may be absent, and the first tab is
        // then preselected.
        CategoryId = getIntent().getStringExtra("CategoryId");
        childId = getIntent().getStringExtra("ChildId");
    }

    /**
     * 获取子产品
     */
    private void getChildren() {
        String currentSup = PrefUtil.getString("currentSup", "");
        // Without a category nothing loads and the loading view is never shown.
        if (TextUtils.isEmpty(CategoryId))
            return;
        addSubscription(apiSever.getChildrenProduct(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE, CategoryId, currentSup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<ProductCategory>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shows the in-layout loading view; onCompleted and onError each hide it.
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                        // Hides any error view left from an earlier failed attempt once a load
                        // succeeds.
                        dismissError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // showError also makes the error view tappable, so a tap retries through
                        // freshData.
                        showError();
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<ProductCategory> productCategoryDataResult) {
                        Gson gson = new Gson();
                        // Compares old and new child lists through their JSON. Identical data on a
                        // resume skips rebuilding the tabs and the adapter, which keeps the
                        // current scroll position and tab.
                        if (products != null && gson.toJson(products).equals(gson.toJson(productCategoryDataResult.result.childCategoryList))) {
                            LogUtils.i("is same with last");
                        } else {
                            // products must be set before setTab, which reads items from products
                            // by index.
                            products = productCategoryDataResult.result.childCategoryList;
                            categoryName = productCategoryDataResult.result.categoryName;
                            mMyTitleLayout.setTitle(productCategoryDataResult.result.categoryName);
                            GeneralUtils.setTextViewRightDrawable(tvTitle, R.mipmap.ic_arrow_down);
                            setTab(products);
                            // Each row hands its ProductCategory to a ProductCategoryView, so list
                            // position i matches tab i.
                            mRecycleView.setAdapter(new CommonAdapter<ProductCategory>(ProductCategoryActivity.this, R.layout.item_product_category_view,
                                    productCategoryDataResult.result.childCategoryList) {
                                @Override
                                protected void convert(ViewHolder holder, ProductCategory productCategory, int position) {
                                    ProductCategoryView productCategoryView =
                                            (ProductCategoryView) holder.getView(R.id.product_category_view);
                                    productCategoryView.setData(productCategory);
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * Rebuilds the tabs and selects the one whose categoryId equals childId, or tab 0 if none
     * matches. Each tab is selected as it is added, with the listener detached, so the loop itself
     * causes no scrolling or tracking and leaves the last tab selected. Example with five tabs and
     * childId matching tab 2: tab 4 is selected after the loop, so tab 2 is selected normally and
     * the listener scrolls the list. If the target is already selected (the last tab, or tab 0 of
     * a single tab), the listener is called directly so the list still scrolls and the event is
     * tracked.
     */
    private void setTab(ArrayList<ProductCategory> childCategoryList) {
        mTabLayoutProductCategory.removeAllTabs();
        int selectPosition = 0;
        for (int i = 0; i < childCategoryList.size(); i++) {
            ProductCategory product = products.get(i);
            XTabLayout.Tab tab = mTabLayoutProductCategory.newTab().setText(product.categoryName);
            mTabLayoutProductCategory.addTab(tab);
            mTabLayoutProductCategory.setOnTabSelectedListener(null);
            tab.select();
            mTabLayoutProductCategory.setOnTabSelectedListener(tabSelectedListener);
            if (product.categoryId.equals(childId)) {
                selectPosition = i;
            }
        }
        if (null != childCategoryList && childCategoryList.size() > 0) {
            XTabLayout.Tab selectTab = mTabLayoutProductCategory.getTabAt(selectPosition);
            if (mTabLayoutProductCategory.getSelectedTabPosition() == selectPosition) {
                tabSelectedListener.onTabSelected(selectTab);
            } else {
                selectTab.select();
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Opens the shopping cart and records the entry point as the subcategory page.
        mImgBtnToShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goShopCart = new Intent(ProductCategoryActivity.this, ShopCartActivity.class);
                startActivity(goShopCart);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("入口", "产品小类");
                    ZhugeSDK.getInstance().track(MyApplication.app(), "进入购物车", jsonObject);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });

        // Records the search trigger with its source, then opens the search screen.
        mImgBtnToSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("来源", "产品小类");
                    ZhugeSDK.getInstance().track(MyApplication.app(), "触发搜索", o);
                } catch (Exception e) {
                    LogUtils.e(e);
                }

                Intent goToSearch = new Intent(ProductCategoryActivity.this, SearchActivity.class);
                startActivity(goToSearch);
            }
        });
        if (null != tvTitle)
            tvTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pop-up is built anew on each tap and only once root categories have
                    // loaded.
                    if (null != productRootCategories && productRootCategories.size() > 0) {
                        final ListPopupWindow mListPop = new ListPopupWindow(ProductCategoryActivity.this);
                        mListPop.setAdapter(new AndAdapter<ProductRootCategory>(ProductCategoryActivity.this, R.layout.text_view, productRootCategories) {
                            @Override
                            protected void update(ProductRootCategory item, View root, int position) {
                                TextView textView = (TextView) root.findViewById(R.id.textView);
                                textView.setText(item.getCategoryName());
                                // Highlights the current category in the primary color and shows
                                // all the others in the default text color.
                                if (CategoryId.equals(item.getCategoryId())) {
                                    textView.setTextColor(ContextCompat.getColor(ProductCategoryActivity.this, R.color.colorPrimary));
                                } else {
                                    textView.setTextColor(ContextCompat.getColor(ProductCategoryActivity.this, R.color.DefaultTxtColor2));
                                }
                            }
                        });
                        mListPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        mListPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        mListPop.setAnchorView(mMyTitleLayout);
                        mListPop.setModal(true);
                        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    mListPop.dismiss();
                                    // Switching category clears childId so the new list starts at
                                    // its first tab, and freshData reloads the children for the
                                    // new id.
                                    CategoryId = productRootCategories.get(position).getCategoryId();
                                    childId = null;
                                    freshData();
                                } catch (Exception e) {

                                }
                            }
                        });
                        mListPop.show();
                    }
                }
            });
    }

    private void showLoading() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    /**
     * The retry click listener is set again on every failure; each tap reruns freshData.
     */
    private void showError() {
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
        findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freshData();
            }
        });
    }

    private void dismissError() {
        // Called when a load completes, so a successful retry removes the error view.
        findViewById(R.id.error_view).setVisibility(View.GONE);
    }
}
