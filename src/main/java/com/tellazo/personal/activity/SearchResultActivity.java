/*
 * Shows product search results in a two-column grid for a keyword passed in the intent, and reruns
 * the search when the keyword, sort order, filters or supplier change. Both request paths build
 * their query from the activity's fields. doSearch calls getProductListByName and doFiltrateSearch
 * calls getProductListBySearch, each with the current keyword, filter values, sort code and the
 * "currentSup" preference. A successful non-empty result is cached to preferences under the
 * keyword before a fresh adapter is attached, while an empty one swaps in the no-product panel.
 * Filter and supplier changes arrive as RxBus events.
 */
package com.tellazo.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.SearchResultAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.ProductHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.NoProductEvent;
import com.tellazo.personal.model.Event.ProductSearchChangedEvent;
import com.tellazo.personal.model.Event.SupplierChangedEvent;
import com.tellazo.personal.model.HttpReqBody.PublicSearch;
import com.tellazo.personal.model.entity.ProductInfo;
import com.tellazo.personal.model.entity.SearchResult;
import com.tellazo.personal.popup.ProductSelectorPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.RecyclerviewItemDecoration.GridSpacingItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchResultActivity extends BaseActivity {
    private EditText tabBarKeywordEt;
    private TextView tabBarCancelTv;
    private ImageView clearKeywordIv;
    private Button btnProductSelecter;
    private ProductSelectorPopup productSelectorPopup;
    private RecyclerView rclviewProductList;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Holds the live search keyword. It starts from the "keyWord" intent extra and is rewritten on
     * every edit of the keyword box, so each request uses whatever is currently typed.
     */
    String keyWord = "";
    /**
     * Filter values sent with every request; they start empty and are replaced only when a
     * ProductSearchChangedEvent arrives.
     */
    String milkType = ""; String packages = "";String weight = "";
    private RxBus mRxBus;
    private FrameLayout flNoproduct;
    private Button bNoproduct;
    private LinearLayout llContent;
    private RadioGroup rgProductSort;
    /**
     * Sort code sent with each request; it is "0" until the sort radio group changes it.
     */
    String sortType = "0";
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_page_category);
    }

    @Override
    protected void initData() {
        keyWord = getIntent().getStringExtra("keyWord");
        rgProductSort = (RadioGroup) findViewById(R.id.rg_product_sort);
        tabBarKeywordEt = (EditText) findViewById(R.id.tab_bar_keyword_et);
        tabBarCancelTv = (TextView) findViewById(R.id.tab_bar_cancel_tv);
        clearKeywordIv = (ImageView) findViewById(R.id.clear_keyword_iv);
        btnProductSelecter = (Button) findViewById(R.id.btn_product_selecter);
        bNoproduct = (Button) findViewById(R.id.b_category_noproduct);
        llContent = (LinearLayout) findViewById(R.id.ll_category_content);
        flNoproduct = (FrameLayout) findViewById(R.id.fl_category_noproduct);
        tabBarKeywordEt.setText(keyWord);
        rclviewProductList = (RecyclerView) findViewById(R.id.rclview_category_page_category_products);
        rclviewProductList.setLayoutManager(new GridLayoutManager(MyApplication.app(), 2));
        rclviewProductList.setItemAnimator(new DefaultItemAnimator());
        // The 5dp spacing is converted to pixels and uses the same span count of 2 as the layout
        // manager above.
        rclviewProductList.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp2px(5.0F), true));
        // The first keyword search runs as soon as the views are bound, before the bus
        // subscription below is made.
        doSearch();
        mRxBus = RxBus.EventBus();
        handleRxBudEvent();
    }
    /**
     * Subscribes to the shared RxBus dispatcher and hands the subscription to addSubscription. A
     * ProductSearchChangedEvent updates the filters and runs the filtered search. A
     * SupplierChangedEvent reruns the keyword search, which reads the supplier from the
     * "currentSup" preference. Other event types are ignored.
     */
    private void handleRxBudEvent() {
        addSubscription(mRxBus.EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object Event) {
                if (Event instanceof ProductSearchChangedEvent) {
                    freshPageData((ProductSearchChangedEvent) Event);
                }else if (Event instanceof SupplierChangedEvent) {
                    doSearch();
                }
            }
        }));
    }
    /**
     * Copies all three filter values from the event, overwriting the previous ones even when the
     * event carries empty values, then requests the filtered list.
     */
    private void freshPageData(ProductSearchChangedEvent event) {
        milkType = event.milkType;
        packages = event.packages;
        weight = event.weight;
        doFiltrateSearch();
    }

    /**
     * Keyword search. It builds the request body from the current fields, runs the call on the IO
     * scheduler and delivers results on the main thread. A loading popup shows on start and is
     * dismissed in onNext, onError and onCompleted. Only msgCode "000" is treated as data. A null
     * result, a null list or an empty list shows the no-product panel; otherwise the list is
     * cached and the grid rebuilt. Any other code goes to showResultMsg.
     */
    private void doSearch(){
        ProductHttp productCategoryHttp = GlobalRetrofit.getRetrofitDev().create(ProductHttp.class);
        PublicSearch publicSearch = new PublicSearch(milkType,packages,weight,sortType,keyWord, GlobalConstants.ZONE_CODE,PrefUtil.getString("currentSup",""));
        addSubscription(productCategoryHttp.
                getProductListByName(GlobalHttpConfig.PID,GlobalHttpConfig.UID,GlobalHttpConfig.TID,GlobalHttpConfig.PIN,publicSearch).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<DataResult<SearchResult>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingPopup();
            }

            @Override
            public void onCompleted() {
                dismissLoadingPopup();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingPopup();
                LogUtils.e(e);
                showError(e);
            }

            @Override
            public void onNext(DataResult<SearchResult> result) {
                dismissLoadingPopup();
                switch (result.msgCode){
                    case "000":
                        if(result.result == null || result.result.productList == null || result.result.productList.size() == 0){
                            flNoproduct.setVisibility(View.VISIBLE);
                            llContent.setVisibility(View.GONE);
                        }else{
                            flNoproduct.setVisibility(View.GONE);
                            llContent.setVisibility(View.VISIBLE);
                            //本地缓存搜索记录：
                            cacheSearchResultToLocal(result.result.productList,keyWord);
                            // Runs after the cache write; the adapter receives only the keyword,
                            // not the list itself.
                            fillViewData(keyWord);
                        }
                        break;
                    default:
                        showResultMsg(result);
                }
            }
        }));
    }
    /**
     * Same request flow as doSearch but against getProductListBySearch, used after a filter or
     * sort change. Here the no-product panel is chosen only by a list size of zero.
     */
    private void doFiltrateSearch(){
        ProductHttp productCategoryHttp = GlobalRetrofit.getRetrofitDev().create(ProductHttp.class);
        PublicSearch publicSearch = new PublicSearch(milkType,packages,weight,sortType,keyWord, GlobalConstants.ZONE_CODE,PrefUtil.getString("currentSup",""));
        addSubscription(productCategoryHttp.
                getProductListBySearch(GlobalHttpConfig.PID,GlobalHttpConfig.UID,GlobalHttpConfig.TID,GlobalHttpConfig.PIN, publicSearch).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<DataResult<SearchResult>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingPopup();
            }

            @Override
            public void onCompleted() {
                dismissLoadingPopup();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingPopup();
                LogUtils.e(e);
                showError(e);
            }

            @Override
            public void onNext(DataResult<SearchResult> searchResultDataResult) {
                dismissLoadingPopup();
                switch (searchResultDataResult.msgCode){
                    case "000":
                        ArrayList<ProductInfo> productInfos = searchResultDataResult.result.productList;
                        if(productInfos.size() == 0){
                            flNoproduct.setVisibility(View.VISIBLE);
                            llContent.setVisibility(View.GONE);
                        }else{
                            flNoproduct.setVisibility(View.GONE);
                            llContent.setVisibility(View.VISIBLE);
                            //本地缓存搜索记录：
                            cacheSearchResultToLocal(productInfos,keyWord);
                            fillViewData(keyWord);
                        }
                        break;
                    default:
                        // A non-"000" code opens a dialog showing the message text and, on the
                        // next line, the code in parentheses. For text T and code C the dialog
                        // reads T and then (C).
                        ShowInfoDialog.newInstance(searchResultDataResult.msgText+"\n("+searchResultDataResult.msgCode+")", "确定").show(getSupportFragmentManager(),"");
                }
            }
        }));
    }

    /**
     * Serializes the list to JSON with Gson and stores it as a string preference keyed by the
     * keyword itself. A later search for the same keyword therefore overwrites the earlier entry.
     */
    private void cacheSearchResultToLocal(ArrayList<ProductInfo> productInfos, String keyWord) {
        Gson localCacheParser = new Gson();
        String productInfosCache = localCacheParser.toJson(productInfos);
        PrefUtil.setString(keyWord,productInfosCache);
    }

    @Override
    protected void initListener() {
        clearKeywordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also fires onTextChanged, which resets keyWord to an empty
                // string.
                tabBarKeywordEt.setText("");
                v.setVisibility(View.GONE);
            }
        });
        tabBarCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen without finishing this one.
                Intent toSearch = new Intent(SearchResultActivity.this,SearchActivity.class);
                startActivity(toSearch);
            }
        });
        tabBarKeywordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled, and the keyboard is hidden first. An
                // empty box shows a toast and returns false, leaving the action unconsumed. A
                // non-empty box reruns the keyword search, with keyWord already synced by the text
                // watcher, and returns true.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if(TextUtils.isEmpty(tabBarKeywordEt.getText().toString())){
                        GeneralUtils.showToast(MyApplication.app(), "请输入搜索内容！");
                    }else{
                        //搜索
                        doSearch();
                        handled = true;
                    }
                }
                return handled;
            }
        });
        tabBarKeywordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps keyWord in step with the box on every edit; the clear icon is visible only
                // while text is present.
                keyWord = tabBarKeywordEt.getText().toString();
                if(s.length() == 0){
                    clearKeywordIv.setVisibility(View.GONE);
                }else{
                    clearKeywordIv.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tabBarKeywordEt.requestFocus();
        rgProductSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // The sort code is picked by the checked button's label text, and the three labels
                // map to "0", "2" and "4". Any other label leaves sortType unchanged. The filtered
                // search then runs with the resulting code; for example, checking the 价格 button
                // sends sortType "2".
                RadioButton radioButton = (RadioButton)radioGroup.findViewById(i);
                String text = radioButton.getText().toString();
                switch (text) {
                    case "销量":
                        sortType = "0";
                        break;
                    case "价格":
                        sortType = "2";
                        break;
                    case "容量":
                        sortType = "4";
                }
                doFiltrateSearch();
            }
        });
        btnProductSelecter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is created on the first click, and the same instance is shown on every
                // later click.
                if (productSelectorPopup == null) {
                    productSelectorPopup = new ProductSelectorPopup();
                }
                productSelectorPopup.show(getSupportFragmentManager(), "productSelectorPopup");
            }
        });
        bNoproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NoProductEvent is dispatched only when the bus has subscribers, but
                // MainActivity is opened either way.
                if (mRxBus.hasObservers()) {
                    NoProductEvent noProductEvent = new NoProductEvent();
                    mRxBus.dispatchEvent(noProductEvent);
                }
                Intent intent = new Intent(SearchResultActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Each successful search attaches a newly built adapter instead of updating the previous one.
     */
    private void fillViewData(String keyWord) {
        searchResultAdapter = new SearchResultAdapter(this);
        rclviewProductList.setAdapter(searchResultAdapter);
        searchResultAdapter.freshProductListForSearch(keyWord);
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }
}
