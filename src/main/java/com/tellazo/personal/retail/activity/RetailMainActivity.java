/*
 * Drives the retail home screen: it settles on a delivery location, loads a two-level category
 * tree with its products, and shows it as a category list on the left and a product list on the
 * right. initData either reuses the address stored in RetailAppUtil (when the simple extra is "Y")
 * or starts a one-shot AMap location fix, whose callback sends the coordinates to checkAddress. A
 * successful check stores the facility and city code in RetailAppUtil and then calls
 * getCategoryAndProduct, which reads those same stored values. initCategory flattens the response
 * into categoryMap and titles, and refreshPageFocusState and freshRightAdapter index both by
 * left-list position. onResume separately refreshes the cart badge and the latest-order hint, and
 * addToCart updates the badge and plays a fly-to-cart animation.
 */
package com.tellazo.personal.retail.activity;

import android.graphics.Color;
import android.graphics.PointF;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.retail.RetailCheckAddress;
import com.tellazo.personal.model.HttpReqBody.retail.RetailCommonReqBody;
import com.tellazo.personal.model.HttpReqBody.retail.RetailShopCartReq;
import com.tellazo.personal.model.entity.CityZoneCode;
import com.tellazo.personal.model.entity.Facility;
import com.tellazo.personal.model.entity.RetailCart.CartInfo;
import com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo;
import com.tellazo.personal.model.entity.retailHome.HomeProduct;
import com.tellazo.personal.model.entity.retailHome.ProductList;
import com.tellazo.personal.model.entity.retailHome.RetailCategoryTitle;
import com.tellazo.personal.model.entity.retailHome.SubCategoryList;
import com.tellazo.personal.model.entity.retailHome.TitleAndProduct;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.geoUtil.AreaUtils;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.LoadImageUtils;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.view.TopView;
import com.tellazo.personal.view.badgeview.BadgeRadioButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 随心订首页
 */

public class RetailMainActivity extends RetailBaseActivity implements View.OnClickListener, AMapLocationListener {
    /**
     * Left column adapter over titles; its selected position decides which row convert highlights,
     * and refreshPageFocusState sets it.
     */
    private CommonAdapter<RetailCategoryTitle> leftAdapter;
    /**
     * Replaced with a new adapter each time freshRightAdapter runs, so it always holds the
     * products of the currently selected category.
     */
    private CommonAdapter<ProductList> rightAdapter;
    private RecyclerView rvLeft;
    /**
     * Read under the activity's monitor in onLocationChanged; checkAddress runs only while this is
     * false.
     */
    private boolean isInit = false;
    private RecyclerView rvRight;
    private BadgeRadioButton tvShoppingCart;
    private TextView tvNearestOrder;
    /**
     * Insertion-ordered map from each category title to its products: a parent first, then those
     * of its children that have a product list. A parent's list gathers all its children's
     * products, so selecting a parent shows everything beneath it.
     */
    private Map<RetailCategoryTitle, ArrayList<ProductList>> categoryMap;
    /**
     * Keys of categoryMap in iteration order, so position i in the left list is titles.get(i).
     */
    private ArrayList<RetailCategoryTitle> titles;
    private TextView tvLocal;
    private ArrayList<TitleAndProduct> titleAndProducts;
    /**
     * Only initCategory assigns this, and only to true, so once set it stays true for the life of
     * this activity.
     */
    private boolean isSingle = false;
    /**
     * Overlay attached to the window in initView; showAddToCartAnim hands each add-to-cart
     * animation to it.
     */
    private TopView addToCartAnimView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mLlTips;
    private ImageView imageViewClose;
    private TextView mRetailTip;

    @Override
    protected void initView() {
        // The layout must be set before any of the findViewById calls below can resolve views.
        setContentView(R.layout.retail_activity_home);

        addToCartAnimView = TopView.attach2Window(this);
        tvShoppingCart = (BadgeRadioButton) findViewById(R.id.retail_main_tv_shopping_cart);
        tvNearestOrder = findTv(R.id.retail_main_tv_nearest_order);
        tvLocal = findTv(R.id.retail_main_activity_tv_local);
        rvLeft = findRv(R.id.retail_main_lv_category_list);
        rvRight = findRv(R.id.retail_main_rv_category_product);
        imageViewClose = findIv(R.id.img_close);
        imageViewClose.setOnClickListener(this);
        mLlTips = (RelativeLayout) findViewById(R.id.ll_tips);
        mRetailTip = (TextView) findViewById(R.id.retail_tip);
        // The loading indicator stays visible until the category request's onNext hides it.
        showLoading();

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh re-requests categories with the facility and city code already stored;
        // it does not take a new location fix.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCategoryAndProduct();
            }
        });
        // The tip text is fetched once per creation; a failed or empty reply leaves the layout's
        // own text in place.
        getRetailTip();
    }

    /**
     * These four helpers only toggle the visibility of the loading and error overlays in
     * retail_activity_home; they keep no state of their own.
     */
    private void showLoading() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    private void showErrorView() {
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
    }

    private void dismissErrorView() {
        findViewById(R.id.error_view).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Recreated on every call, including the retry started from the error view.
        titleAndProducts = new ArrayList<TitleAndProduct>();
        String simpleExtra = getSimpleExtraString();
        // When the extra is "Y", the stored address and facility from RetailAppUtil are used and
        // no location fix is taken.
        if ("Y".equals(simpleExtra)) {
            RetailAddrInfo addrInfo = RetailAppUtil.getAddress();
            // With no stored address nothing is requested, so the loading indicator from initView
            // stays on screen.
            if (addrInfo != null){
                tvLocal.setText(RetailAppUtil.getAddress().getAddress());
                // A stored facility whose isDefault is "Y" means the address can't be served: the
                // label is overwritten, a toast is shown, the event is tracked with the "from"
                // extra as its source (or "App首页" when that is empty), and the stored address is
                // cleared.
                if ("Y".equals(RetailAppUtil.getFacility().getIsDefault())) {
                    tvLocal.setText("此地址暂无法配送");
                    showToast("试运行阶段，该地址现暂不支持配送，敬请期待");
                    try {
                        JSONObject object = new JSONObject();
                        object.put("来源", TextUtils.isEmpty(getIntent().getStringExtra("from"))?"App首页":getIntent().getStringExtra("from"));
                        ZhugeSDK.getInstance().track(MyApplication.app(), "随心购当前地址不可配送", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RetailAppUtil.clearAddress();
                }
                getCategoryAndProduct();  // 不管地址是否可配送，都去获取视图数据
            AreaUtils.getArea(this, null); // 重新获取一遍地址的数据源
            }
        } else {
            // Otherwise one location fix is requested; the result arrives in onLocationChanged,
            // which takes over the rest of the loading.
            getmAMapLocationClient().setLocationListener(this);
            LogUtils.i(System.currentTimeMillis() + "startLocation");
            getmAMapLocationClient().startLocation();
        }
        // Only the left list's layout manager is fixed here; freshRightAdapter picks the right
        // list's manager once it knows whether there is a single category.
        rvLeft.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Fetches a one-line hint about the latest order for tvNearestOrder. Only msgCode "000" with
     * non-empty text changes the label; every other code and any error leave it as it was.
     */
    private void getOrderHint() {
        addSubscription(getApiSever().getOrderHint()
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new Subscriber<DataResult<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DataResult<String> result) {
                        switch (result.msgCode) {
                            case "000":
                                if (!TextUtils.isEmpty(result.result)) {
                                    tvNearestOrder.setText(result.result);
                                }
                                break;
                        }
                    }
                }));
    }

    /**
     * Same pattern as getOrderHint, but the text goes into the dismissable tip banner mRetailTip.
     */
    private void getRetailTip() {
        addSubscription(getApiSever().getRetailTip()
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new Subscriber<DataResult<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DataResult<String> result) {
                        switch (result.msgCode) {
                            case "000":
                                if (!TextUtils.isEmpty(result.result)) {
                                    mRetailTip.setText(result.result);
                                }
                                break;
                        }
                    }
                }));
    }

    @Override
    protected void initListener() {
        tvShoppingCart.setOnClickListener(this);
        tvLocal.setOnClickListener(this);
        tvNearestOrder.setOnClickListener(this);
        // Tapping the error view hides it and reruns initData from the start, so the
        // stored-address path or the location fix is repeated, not just the last request.
        findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.error_view).setVisibility(View.GONE);
                initData();
            }
        });
    }

    @Override
    public void back(View view) {
        finish();
    }


    /**
     * Time of the last back press that was swallowed; it starts at 0, so the first back press is
     * always swallowed.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean mIsConsume;
        // Only the down action of the back key takes part in the double-press check; all other
        // keys and actions go straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time t is swallowed and stores t. A second press at t+1500 goes
            // to the superclass, while one at t+2500 is swallowed again and restarts the 2000 ms
            // window.
            if (System.currentTimeMillis() - exitTime > 2000) {
                GeneralUtils.showToast("再按一次返回首页");
                exitTime = System.currentTimeMillis();
                mIsConsume = true;
            } else {
                mIsConsume = super.onKeyDown(keyCode, event);
            }
        } else {
            mIsConsume = super.onKeyDown(keyCode, event);
        }
        return mIsConsume;
    }

    @Override
    public void onClick(View v) {
        // One listener serves the close icon and the three header buttons; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.img_close:
                // Hides the tip banner for this activity instance only; nothing here records the
                // dismissal.
                mLlTips.setVisibility(View.GONE);
                break;
            case R.id.retail_main_activity_tv_local://定位地址按钮
                ZhugeSDK.getInstance().track(MyApplication.app(), "随心购定位地址");
                startActivity(RetailSetAddressActivity.class);
                break;
            case R.id.retail_main_tv_nearest_order://最近订单查看按钮
                ZhugeSDK.getInstance().track(MyApplication.app(), "随心购查看订单");
                startActivity(RetailOrderListActivity.class);
                break;
            case R.id.retail_main_tv_shopping_cart://购物车进入按钮
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("来源", "产品列表页");
                    ZhugeSDK.getInstance().track(MyApplication.app(), "随心购进入购物车", jsonObject);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                startActivity(RetailShopCartActivity.class);
                break;
        }
    }

    /**
     * 定位监听
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        LogUtils.i(System.currentTimeMillis() + "onLocationChanged");
        // A null location or a non-zero error code both end in manual address selection, and this
        // screen closes.
        if (location != null) {
            if (location.getErrorCode() == 0) {
                // The check on isInit and the call to checkAddress run inside one synchronized
                // block on the activity.
                synchronized (this) {
                    if (!isInit) {
                        isInit = false;
                        checkAddress(location);
                    }
                }
            } else {
                //定位失败
                LogUtils.i(location.getErrorInfo());
                toChooseAddress();
            }
        } else {
            toChooseAddress();
        }
    }

    /**
     * Opens the address picker and then finishes this activity, so the home screen is removed
     * until the user comes back to it.
     */
    private void toChooseAddress() {
        startActivity(RetailSetAddressActivity.class);
        showToast("定位失败，请选择配送地址");
        finish();
    }

    /**
     * Shows the located address at once, then asks the server which facility serves these
     * coordinates. On success it stores the facility and city code and loads the product tree.
     */
    private void checkAddress(AMapLocation location) {
        tvLocal.setText(location.getAddress());

        RetailCheckAddress checkAddress = new RetailCheckAddress();
        checkAddress.setCityName(location.getCity());
        // Coordinates are sent as "longitude,latitude"; for example, 116.4 and 39.9 become
        // "116.4,39.9".
        checkAddress.setLgtLat(location.getLongitude() + "," + location.getLatitude());
        checkAddress.setCityCode(location.getCityCode());
        checkAddress.setAreaCode(location.getAdCode());
        checkAddress.setInvokeType("LBS");
        LogUtils.i(checkAddress.toString());
        addSubscription(getApiSever().checkAddress(checkAddress)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new ProgressSubscriber<>(this, false, new SubscriberOnNextListener<DataResult<Facility>>() {
                    @Override
                    public void onNext(DataResult<Facility> result) {
                        switch (result.msgCode) {
                            case "000":
                                LogUtils.i(result.result.toString());
                                // Any stored address is cleared before the new facility is saved.
                                RetailAppUtil.clearAddress();
                                // An isDefault of "Y" on the returned facility marks the location
                                // as not served; the user is told and the event is tracked with
                                // "App首页" as its source.
                                if ("Y".equals(result.result.getIsDefault())) {
                                    showToast("试运行阶段，该地址现暂不支持配送，敬请期待");
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("来源", "App首页");
                                        ZhugeSDK.getInstance().track(MyApplication.app(), "随心购当前地址不可配送",object);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The facility is stored even when it is the default one, so later
                                // product, cart and add-to-cart requests use its id.
                                RetailAppUtil.setFacility(result.result);
                                // Reads back the facility just stored to decide whether the
                                // address label must be replaced.
                                if ("Y".equals(RetailAppUtil.getFacility().getIsDefault())) {
                                    tvLocal.setText("此地址暂无法配送");
                                }
                                RetailAppUtil.setCityCode(result.result.getCityCode());
                                AreaUtils.getArea(RetailMainActivity.this, null); // 重新获取一遍地址的数据源
                                getCategoryAndProduct();  // 只有在刷新地址成功之后，才获取数据刷新到视图中
                                break;
                            default:
                                // Any code other than "000" shows the error view, whose tap reruns
                                // initData.
                                showErrorView();
                                RetailMainActivity.this.showResultMsg(result);
                                break;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // A transport failure shows the same error view as a rejected reply.
                        showErrorView();
                    }
                })));
    }

    /**
     * Requests the category tree for the stored facility and city code. It calls
     * getFacility().getFacilityId() without a null check, so a facility must already be stored,
     * either by checkAddress or before this screen was opened.
     */
    public void getCategoryAndProduct() {
        SubscriberOnNextListener<DataResult<HomeProduct>> listener = new SubscriberOnNextListener<DataResult<HomeProduct>>() {
            @Override
            public void onNext(DataResult<HomeProduct> categoryList) {
                LogUtils.i(System.currentTimeMillis() + "initProduct");
                // The refresh spinner stops on every reply, whatever its msgCode.
                mSwipeRefreshLayout.setRefreshing(false);

                dismissLoading();
                switch (categoryList.msgCode) {
                    case "000":
                        // Only "000" rebuilds both lists; the result's subCategoryList is the list
                        // of top-level categories.
                        initCategory(categoryList.result.subCategoryList);
                        dismissLoading();
                        break;
                    default:
                        showErrorView();
                        RetailMainActivity.this.showResultMsg(categoryList);
                        break;
                }
            }

            @Override
            public void onError(String code, String message) {
                // On error the spinner stops too, so pull-to-refresh can be tried again.
                showErrorView();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };

        RetailCommonReqBody getCategoryAndProduct = new RetailCommonReqBody();
        getCategoryAndProduct.setFacilityId(RetailAppUtil.getFacility().getFacilityId());
        getCategoryAndProduct.setCityCode(RetailAppUtil.getCityCode());
        addSubscription(getApiSever().getProductListByName(getCategoryAndProduct)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new ProgressSubscriber<>(this, false, listener)));
    }

    /**
     * 初始化两侧数据，并给数据匹配适配器
     *
     * @param productCategories
     */
    private void initCategory(List<SubCategoryList> productCategories) {
        // With zero or one top-level category the left list is hidden and products show in a
        // two-column grid (see freshRightAdapter).
        if (productCategories.size() <= 1) {
            isSingle = true;
        }
        // A new map on each call replaces the previous tree, and its insertion order becomes the
        // order of the left list.
        categoryMap = new LinkedHashMap<RetailCategoryTitle, ArrayList<ProductList>>();
        for (int i = 0; i < productCategories.size(); i++) {
            SubCategoryList parentCategory = productCategories.get(i);
            TitleAndProduct parentTitleAndProduct = new TitleAndProduct();
            // Each top-level category becomes a parent title (last argument true), first mapped to
            // an empty list that its children then fill.
            RetailCategoryTitle parentTiTle = new RetailCategoryTitle(parentCategory.getCategoryIcon(), parentCategory.getCategoryId(), parentCategory.getCategoryName(), true);
            parentTitleAndProduct.setTitle(parentTiTle);
            categoryMap.put(parentTiTle, new ArrayList<ProductList>());
            // A parent without children keeps its empty product list but still gets a row on the
            // left.
            if (parentCategory.getSubCategoryList() == null) {
                continue;
            }
            for (int j = 0; j < parentCategory.getSubCategoryList().size(); j++) {
                if (parentCategory.getSubCategoryList() == null) {
                    return;
                }
                SubCategoryList childCategory = parentCategory.getSubCategoryList().get(j);
                TitleAndProduct childTitleAndProduct = new TitleAndProduct();
                titleAndProducts.add(childTitleAndProduct);

                // Child titles are built with false as the last argument, which sets them apart
                // from parents.
                RetailCategoryTitle childTitle = new RetailCategoryTitle(childCategory.getCategoryIcon(), childCategory.getCategoryId(), childCategory.getCategoryName(), false);
                ArrayList<ProductList> productInfos = childCategory.getProductList();
                // A child gets its own row only when it has a product list, and its products are
                // also appended to its parent's list. Example: parent A with children B (2
                // products) and C (3 products) gives rows A, B, C holding 5, 2 and 3 products.
                if (parentTiTle != null) {
                    if (categoryMap.get(parentTiTle) != null && productInfos != null) {
                        categoryMap.get(parentTiTle).addAll(productInfos);
                        categoryMap.put(childTitle, productInfos);
                    }
                }
            }
        }

        // Copies the map keys in iteration order, so titles.get(i) is the key for left-list
        // position i.
        titles = new ArrayList<RetailCategoryTitle>();
        Iterator<Map.Entry<RetailCategoryTitle, ArrayList<ProductList>>> it = categoryMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<RetailCategoryTitle, ArrayList<ProductList>> e = it.next();
            titles.add(e.getKey());
        }

        // The selected row gets a grey row background and red text; other rows get a white
        // background on the text view and grey text.
        leftAdapter = new CommonAdapter<RetailCategoryTitle>(this, R.layout.retail_item__main_left_text, titles) {
            @Override
            protected void convert(ViewHolder holder, RetailCategoryTitle o, int position) {
                TextView textView = holder.getView(R.id.tv_title);
                textView.setText(o.getCategoryName());

                if (position == getSelectedPosition()) {
                    holder.getConvertView().setBackgroundColor(Color.parseColor("#EFEFEF"));
                    textView.setTextColor(Color.parseColor("#e60012"));
                } else {
                    textView.setBackgroundColor(Color.WHITE);
                    textView.setTextColor(Color.parseColor("#666666"));
                }
            }
        };
        rvLeft.setAdapter(leftAdapter);
        // Tapping a category rebuilds the right list for it and moves the selection through
        // refreshPageFocusState.
        leftAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                refreshPageFocusState(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // An empty tree shows an empty product list and selects nothing, because
        // refreshPageFocusState(0) would call titles.get(0) on an empty list.
        if (titles.isEmpty()) {
            freshRightAdapter(new ArrayList<ProductList>());
            return;
        }
        // Selects the first category and fills the right list with its products.
        refreshPageFocusState(0);

        //初始化显示第0个类别项的商品列表
        freshRightAdapter(categoryMap.get(titles.get(0)));
    }

    /**
     * 根据左侧选中的类别调整右侧的商品列表数据
     *
     * @param list 选中类别的商品列表
     */
    private void freshRightAdapter(ArrayList<ProductList> list) {
        //只有1项的情况下,隐藏左侧列表,以两列网格显示商品
        if (isSingle) {
            // Grid mode: the left list is hidden. Like list mode, it builds a new adapter and
            // layout manager on every call.
            rvLeft.setVisibility(View.GONE);
            rightAdapter = new CommonAdapter<ProductList>(this, R.layout.retail_item__main_right_product2, list) {
                @Override
                protected void convert(ViewHolder holder, final ProductList product, final int position) {
                    final int finalStock;
                    // Stock arrives as text; a value that doesn't parse counts as 0 and is shown
                    // as sold out. finalStock keeps the value for the click listener below.
                    int stock = 0;
                    try {
                        stock = Integer.parseInt(product.getStockNumber());
                    } catch (NumberFormatException e) {
                    }
                    finalStock = stock;
                    // Stock shows in three bands: 0 shows the sold-out mark and the disabled add
                    // icon; other values below 5 show "仅剩N件" (for example, 3 gives "仅剩3件"); 5 or
                    // more hides both.
                    if (stock == 0) {
                        holder.getView(R.id.retail_item_main_none_product).setVisibility(View.VISIBLE);
                        holder.getView(R.id.retail_item_main_right_stock).setVisibility(View.GONE);
                        ((ImageView) holder.getView(R.id.retail_item_main_img_add)).setImageResource(R.mipmap.product_add_disable);
                    } else if (stock < 5) {
                        holder.getView(R.id.retail_item_main_none_product).setVisibility(View.GONE);
                        holder.getView(R.id.retail_item_main_right_stock).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.retail_item_main_right_stock)).setText("仅剩" + stock + "件");
                        ((ImageView) holder.getView(R.id.retail_item_main_img_add)).setImageResource(R.mipmap.product_add);
                    } else {
                        holder.getView(R.id.retail_item_main_none_product).setVisibility(View.GONE);
                        holder.getView(R.id.retail_item_main_right_stock).setVisibility(View.GONE);
                        ((ImageView) holder.getView(R.id.retail_item_main_img_add)).setImageResource(R.mipmap.product_add);
                    }
                    holder.setText(R.id.retail_item_main_right_name, product.getProductName());
                    // The price string is shown as received, with "¥" in front.
                    holder.setText(R.id.retail_item_main_right_price, "¥" + product.getPrice());
                    holder.setText(R.id.retail_item_main_right_vol, product.getProductSpecs());
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps are ignored when the parsed stock is below 1, so no tracking
                            // and no cart request happen for those products.
                            if (finalStock < 1) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("产品名称", product.getProductName());
                                jsonObject.put("随心订价", product.getPrice());
                                jsonObject.put("来源", "产品列表页");
                                ZhugeSDK.getInstance().track(MyApplication.app(), "随心购加入购物车", jsonObject);
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                            // The product image view is passed along as the starting point of the
                            // fly-to-cart animation.
                            addToCart(product, holder.getView(R.id.retail_item_main_right_img));
                        }
                    };
                    // Both the low-stock label and the larger add hit area trigger the same
                    // tracked add.
                    holder.getView(R.id.retail_item_main_right_stock).setOnClickListener(listener);
                    holder.getView(R.id.retail_item_main_img_add_click).setOnClickListener(listener);
                    // Loads the product image, with product_default_x as the placeholder.
                    LoadImageUtils.getInstance().image(RetailMainActivity.this, product.getDefaultImageUrl(), (ImageView) holder.getView(R.id.retail_item_main_right_img), R.mipmap.product_default_x);

                    // Tapping anywhere else on the cell opens the product detail screen, passing
                    // the product id as its string extra.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityWithStringExtra(RetailProductDetailActivity.class, product.getProductId());
                        }
                    });
                }
            };
            rvRight.setLayoutManager(new GridLayoutManager(this, 2));
            rvRight.setAdapter(rightAdapter);
        } else {
            // List mode: the left list is shown again and each product takes one row in a vertical
            // list.
            rvLeft.setVisibility(View.VISIBLE);
            rightAdapter = new CommonAdapter<ProductList>(this, R.layout.retail_item__main_right_product, list) {
                @Override
                protected void convert(ViewHolder holder, final ProductList product, int position) {
                    // Here too, a stock value that doesn't parse falls back to 0.
                    int stock = 0;
                    try {
                        stock = Integer.parseInt(product.getStockNumber());
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    if (stock == 0) {
                        holder.getView(R.id.retail_item_main_none_product).setVisibility(View.VISIBLE);
                        holder.getView(R.id.retail_item_main_right_stock).setVisibility(View.GONE);
                        ((ImageView) holder.getView(R.id.retail_item_main_img_add)).setImageResource(R.mipmap.product_add_disable);
                    } else if (stock < 5) {
                        holder.getView(R.id.retail_item_main_none_product).setVisibility(View.GONE);
                        holder.getView(R.id.retail_item_main_right_stock).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.retail_item_main_right_stock)).setText("仅剩" + stock + "件");
                        ((ImageView) holder.getView(R.id.retail_item_main_img_add)).setImageResource(R.mipmap.product_add);
                    } else {
                        holder.getView(R.id.retail_item_main_none_product).setVisibility(View.GONE);
                        holder.getView(R.id.retail_item_main_right_stock).setVisibility(View.GONE);
                        ((ImageView) holder.getView(R.id.retail_item_main_img_add)).setImageResource(R.mipmap.product_add);
                    }

                    holder.setText(R.id.retail_item_main_right_name, product.getProductName());
                    holder.setText(R.id.retail_item_main_right_price, "¥" + product.getPrice());
                    holder.setText(R.id.retail_item_main_right_vol, product.getProductSpecs());

                    // In list mode the add icon itself is the tap target, and it sends the add
                    // request without a stock check or tracking event.
                    holder.getView(R.id.retail_item_main_img_add).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addToCart(product, holder.getView(R.id.retail_item_main_right_img));
                        }
                    });
                    LoadImageUtils.getInstance().image(RetailMainActivity.this, product.getDefaultImageUrl(), (ImageView) holder.getView(R.id.retail_item_main_right_img), R.mipmap.product_default_x);

                    // As in grid mode, a tap on the row opens the product detail screen for this
                    // product id.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityWithStringExtra(RetailProductDetailActivity.class, product.getProductId());
                        }
                    });
                }
            };
            rvRight.setLayoutManager(new LinearLayoutManager(this));
            rvRight.setAdapter(rightAdapter);
        }
    }

    /**
     * Adds one unit of the product at the stored facility and city. On "000" the badge shows the
     * cart's new total and the animation starts from v; a total of "0" leaves both untouched, and
     * any other code shows the server's msgText.
     */
    private void addToCart(final ProductList product, final View v) {
        RetailCommonReqBody reqBody = new RetailCommonReqBody();
        reqBody.setFacilityId(RetailAppUtil.getFacility().getFacilityId());
        reqBody.setProductId(product.getProductId());
        reqBody.setCityCode(RetailAppUtil.getCityCode());
        reqBody.setProductQty("1");
        addSubscription(getApiSever().addToCart(reqBody)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new ProgressSubscriber<>(this, false, new SubscriberOnNextListener<DataResult<CartInfo>>() {
                    @Override
                    public void onNext(DataResult<CartInfo> result) {
                        switch (result.msgCode) {
                            case "000":
                                // The total comes back as text and is parsed into the badge count.
                                int count = Integer.parseInt(result.result.getTotalQuantity());
                                if (count != 0) {
                                    tvShoppingCart.setBadgeCount(count).setShown(true);
                                    showAddToCartAnim(v);
                                }
                                break;
                            default:
                                showToast(result.msgText);
                                break;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        showResultError();
                    }
                })));
    }

    /**
     * Builds a three-point path: start at v's window position, a middle point with the start's x
     * and the cart's y, and an end 10 pixels above the cart button. Example: v at (100, 800) and
     * the cart at (40, 1500) give (100, 800), (100, 1500) and (40, 1490) as p0, p1 and p2.
     */
    private void showAddToCartAnim(View v) {
        int[] start = {0, 0};
        v.getLocationInWindow(start);
        int[] end = {0, 0};
        tvShoppingCart.getLocationOnScreen(end);
        PointF animViewStartLocatin = new PointF(start[0], start[1]);
        PointF animViewMiddleLocation = new PointF(start[0], end[1]);
        PointF animViewEndLocation = new PointF(end[0], end[1] - 10);
        TopView.AnimationInfo animInfo = new TopView.AnimationInfo.Builder()
                .callback(new TopView.AnimationCallback() {
                    @Override
                    public void animationEnd() {

                    }
                })
                .resId(R.mipmap.vip_newproduct)
                .p0(animViewStartLocatin)
                .p1(animViewMiddleLocation)
                .p2(animViewEndLocation)
                .create();
        // Hands the finished animation description to the overlay attached in initView.
        addToCartAnimView.add(animInfo);
    }

    /**
     * Swaps the right list at once. After 100 ms it marks the row selected, takes touch focus and
     * scrolls the left list to it. position must be a valid index into titles.
     */
    public void refreshPageFocusState(final int position) {
        freshRightAdapter(categoryMap.get(titles.get(position)));
        rvLeft.postDelayed(new Runnable() {
            @Override
            public void run() {
                leftAdapter.setSelectedPosition(position);
                rvLeft.requestFocusFromTouch();
                rvLeft.smoothScrollToPosition(position);
            }
        }, 100);
    }

    //定位client
    private AMapLocationClient mAMapLocationClient;

    /**
     * Builds the client once, with the application context. Its options ask for a single
     * battery-saving fix that includes an address, which checkAddress reads through getAddress,
     * getCity, getCityCode and getAdCode.
     */
    private AMapLocationClient getmAMapLocationClient() {
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(MyApplication.app());

            //初始化定位参数
            AMapLocationClientOption mapLocationClientOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式。
            mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置是否只定位一次,默认为false
            mapLocationClientOption.setOnceLocation(true);
            mapLocationClientOption.setOnceLocationLatest(true);
            mapLocationClientOption.setNeedAddress(true);
            mapLocationClientOption.setWifiActiveScan(true);
            mAMapLocationClient.setLocationOption(mapLocationClientOption);
        }
        return mAMapLocationClient;
    }

    //根据当前获取的城市字符串匹配城市编码返回true；为匹配成功返回false
    private boolean setCity(String city) {
        // Parses the "cityCodeCache" preference as a JSON array of CityZoneCode and looks for an
        // exact name match. The first match stores its code and the given name in RetailAppUtil.
        String cityZoneCodes = PrefUtil.getString("cityCodeCache", "");
        ArrayList<CityZoneCode> cityZoneCodess = new Gson().fromJson(cityZoneCodes, new TypeToken<ArrayList<CityZoneCode>>() {
        }.getType());
        for (int cityCodeIndex = 0; cityCodeIndex < cityZoneCodess.size(); cityCodeIndex++) {
            CityZoneCode cityZoneCode = cityZoneCodess.get(cityCodeIndex);
            if (city.equals(cityZoneCode.cityName)) {
                RetailAppUtil.setCityCode(cityZoneCode.cityCode);
                RetailAppUtil.setCityName(city);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so the cart badge and order hint are fetched
        // again after the user leaves the cart or order screens.
        super.onResume();
        getCartQuantity();
        getOrderHint();
    }

    //获取购物车商品总数
    private void getCartQuantity() {
        // Unlike the other requests, this one checks for a missing facility and sends an empty id
        // instead.
        RetailShopCartReq cartQuantity = new RetailShopCartReq();
        cartQuantity.setCityCode(RetailAppUtil.getCityCode());
        cartQuantity.setFacilityId(RetailAppUtil.getFacility()==null?"":RetailAppUtil.getFacility().getFacilityId());
        cartQuantity.setChecked(true);
        addSubscription(getApiSever().getCartQuantity(cartQuantity)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new Subscriber<DataResult<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(DataResult<String> result) {
                        int count = 0;
                        switch (result.msgCode) {
                            case "000":
                                // A null or "0" result hides the badge; any other result is parsed
                                // as an integer, so "3" shows a badge of 3.
                                if (result.result == null || "0".equals(result.result)) {
                                    tvShoppingCart.setBadgeShown(false);
                                    break;
                                }
                                count = Integer.parseInt(result.result);
                                tvShoppingCart.setBadgeShown(true).setCount(count);
                                break;
                            default:
                                // Any code other than "000" hides the badge as well.
                                tvShoppingCart.setBadgeShown(false);
                                LogUtils.i("没产品了");
                                break;
                        }
                    }
                }));
    }
}
