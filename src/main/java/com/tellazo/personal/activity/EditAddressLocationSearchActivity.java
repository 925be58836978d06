/*
 * Looks up addresses matching a keyword in the current city and lists them. The first search runs
 * as soon as the screen's data is set up, using the "searchKey" intent extra. After that, typing
 * only updates searchKey and the clear icon, and a new request is sent only when the search button
 * is tapped. Results replace the whole list, and a new adapter is built for each successful
 * response. initView must run before initData, which fills the field with the extra. initData must
 * run before initListener, because it creates the subscription container the listeners are added
 * to.
 */
package com.tellazo.personal.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.AddressEditLocationAdapter;
import com.tellazo.personal.api.AddressApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.GeoSearchByName;
import com.tellazo.personal.model.entity.LocationAddressInfo;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EditAddressLocationSearchActivity extends BaseActivity {
    private EditText etSearch;
    private TextView tvSearch;
    private RecyclerView rvSearch;
    private ImageView ivClear;
    /**
     * Mirrors the field's text on every change. doSearch sends whatever this holds, so text typed
     * without tapping search is never queried.
     */
    private String searchKey;
    private GeoSearchByName geoSearchByName;
    /**
     * onNext replaces this reference with the server's list rather than filling it. An adapter
     * built on the old list would not see new results, which is why fillData builds a new adapter.
     */
    private List<LocationAddressInfo> locationAddressInfos;
    private AddressApi mAddressApi;
    /**
     * Holds the text, click and request subscriptions so they can all be dropped together when the
     * screen is destroyed.
     */
    private CompositeSubscription mCompositeSubscription;
    AddressEditLocationAdapter addressEditLocationAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_address_page);
        etSearch=(EditText)findViewById(R.id.et_location_search);
        tvSearch=(TextView)findViewById(R.id.tv_location_search);
        rvSearch =(RecyclerView)findViewById(R.id.rv_location_search);
        ivClear=(ImageView)findViewById(R.id.iv_clear);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes everything, so a request still in flight cannot call back into
        // views of a destroyed activity.
        mCompositeSubscription.clear();
    }

    @Override
    protected void initData() {
        mCompositeSubscription=new CompositeSubscription();
        mAddressApi= GlobalRetrofit.getRetrofitDev().create(AddressApi.class);
        locationAddressInfos=new ArrayList<>();
        geoSearchByName=new GeoSearchByName();
        // If the extra is absent, searchKey is null and the first request goes out with null
        // keywords.
        searchKey= getIntent().getStringExtra("searchKey");
        etSearch.setText(searchKey);
        doSearch();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mCompositeSubscription.add(RxTextView.textChanges(etSearch).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // String.valueOf never yields null here, so an empty field gives "" and hides the
                // clear icon.
                searchKey=String.valueOf(charSequence);
                if (TextUtils.isEmpty(searchKey)){
                    ivClear.setVisibility(View.GONE);
                }else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        }));
        // throttleFirst passes only the first click in each one-second window. For example, taps
        // at 0.0 s, 0.4 s and 1.2 s let through 0.0 and 1.2.
        mCompositeSubscription.add(RxView.clicks(ivClear).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Setting empty text fires the textChanges subscriber above, which resets
                // searchKey to "" and hides this icon.
                etSearch.setText("");
            }
        }));
        mCompositeSubscription.add(RxView.clicks(tvSearch).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Old results are cleared before the new request so they don't linger while it
                // runs. The adapter is null until the first successful response.
                locationAddressInfos.clear();
                if (addressEditLocationAdapter != null) {
                    addressEditLocationAdapter.notifyDataSetChanged();
                }
                doSearch();
            }
        }));
    }

    private void doSearch(){
        // The same request object is reused and its three fields are overwritten on each search.
        geoSearchByName.keywords=searchKey;
        geoSearchByName.key= GlobalConstants.MAP_KEY_SERVER;
        geoSearchByName.city=GlobalConstants.CURR_ZONE_CN_NAME;
        // The network call runs on the IO scheduler and the callbacks run on the main thread,
        // because they touch dialogs and the RecyclerView.
        mCompositeSubscription.add(mAddressApi.geoSearchByName(GlobalHttpConfig.PID,GlobalHttpConfig.UID,GlobalHttpConfig.TID,GlobalHttpConfig.PIN,geoSearchByName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<List<LocationAddressInfo>>>() {
                    @Override
                    public void onStart() {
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
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                    }

                    @Override
                    public void onNext(DataResult<List<LocationAddressInfo>> listDataResult) {
                        // The popup is dismissed as soon as a result arrives, and onCompleted
                        // dismisses it again afterwards.
                        dismissLoadingPopup();
                        switch (listDataResult.msgCode) {
                            // "000" is treated as success. Any other code shows msgText with the
                            // code appended in parentheses, for example msgText "x" with code
                            // "101" gives "x\n(101)".
                            case "000":
                                locationAddressInfos= listDataResult.result;
                                fillData();
                                break;
                            default:
                                ShowInfoDialog.newInstance(listDataResult.msgText + "\n(" + listDataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                break;
                        }
                    }
                }));
    }

    private void fillData(){
        addressEditLocationAdapter=new AddressEditLocationAdapter(this,locationAddressInfos);
        rvSearch.setAdapter(addressEditLocationAdapter);
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }
}
