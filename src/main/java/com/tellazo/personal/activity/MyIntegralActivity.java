/*
 * Shows the user's points: a summary of available, not-yet-credited and frozen points, plus short
 * previews of the points history and of the entries not yet credited. The requests run as a chain
 * on mCompositeSubscription. The total comes first; loadIntegralData runs only when the total's
 * code is "000" and at least one of the three point figures is nonzero. The history's success then
 * starts loadNotSendIntegralData. Each stage stores its result in a field and calls its fillData
 * method to render it. Any other response code shows the server's message in a dialog and stops
 * the chain there.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.IntegralInfoAdapter;
import com.tellazo.personal.adapter.IntegralNotSendInfoAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.IntegralApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.IntegralInfo;
import com.tellazo.personal.model.entity.IntegralInfoResult;
import com.tellazo.personal.model.entity.IntegralNotSendInfo;
import com.tellazo.personal.model.entity.IntegralNotSendInfoResult;
import com.tellazo.personal.model.entity.IntegralTotal;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyIntegralActivity extends BaseActivity {

    /**
     * Holds all three chained requests; onDestroy clears it.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Created once in initData from the getRetrofitDev instance and reused by every request in the
     * chain.
     */
    private IntegralApi integralApi;
    private IntegralInfoAdapter integralInfoAdapter;
    private IntegralNotSendInfoAdapter integralNotSendInfoAdapter;
    private ArrayList<IntegralInfo> integralInfos;
    private ArrayList<IntegralNotSendInfo> integralNotSendInfos;
    /**
     * Starts as an empty object and is replaced by the server result. The image click listener
     * reads this field when the click happens, not when the listener is set.
     */
    private IntegralTotal integralTotal;

    private TextView tvIntergralRule;
    private TextView tvIntergralAmount;
    private TextView tvIntergralNotSend;
    private TextView tvIntergralAvailable;
    private TextView tvIntergralFreeze;
    private TextView tvIntergralUse;
    private ImageView ivIntergralDetail;
    private RecyclerView rvIntergralDetail;
    private ImageView ivIntergralNotSendDetail;
    private RecyclerView rvIntergralNotSendDetail;
    private ImageView mImgInfo;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_integral);
        tvIntergralRule = (TextView) findViewById(R.id.tv_intergral_rule);
        tvIntergralAmount = (TextView) findViewById(R.id.tv_intergral_amount);
        tvIntergralNotSend = (TextView) findViewById(R.id.tv_intergral_not_send);
        tvIntergralAvailable = (TextView) findViewById(R.id.tv_intergral_available);
        tvIntergralFreeze = (TextView) findViewById(R.id.tv_intergral_freeze);
        tvIntergralUse = (TextView) findViewById(R.id.tv_intergral_use);
        ivIntergralDetail = (ImageView) findViewById(R.id.iv_intergral_detail);
        rvIntergralDetail = (RecyclerView) findViewById(R.id.rv_intergral_detail);
        ivIntergralNotSendDetail = (ImageView) findViewById(R.id.iv_intergral_not_send_detail);
        rvIntergralNotSendDetail = (RecyclerView) findViewById(R.id.rv_intergral_not_send_detail);

        rvIntergralDetail.setLayoutManager(new LinearLayoutManager(this));
        rvIntergralDetail.setItemAnimator(new DefaultItemAnimator());
        rvIntergralNotSendDetail.setLayoutManager(new LinearLayoutManager(this));
        rvIntergralNotSendDetail.setItemAnimator(new DefaultItemAnimator());
        mImgInfo = (ImageView)findViewById(R.id.img_info);
    }

    @Override
    protected void initData() {
        mCompositeSubscription = new CompositeSubscription();
        integralApi = GlobalRetrofit.getRetrofitDev().create(IntegralApi.class);
        integralTotal = new IntegralTotal();
        try {
            // The user id is sent both as given and URL-decoded as the user argument. Every Java
            // runtime must support UTF-8, so the catch below is not expected to run.
            mCompositeSubscription.add(integralApi.getPointsTotal(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                    GlobalHttpConfig.PIN, URLDecoder.decode(GlobalHttpConfig.UID, "UTF-8")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DataResult<IntegralTotal>>() {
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
                public void onNext(DataResult<IntegralTotal> dataResult) {
                    switch (dataResult.msgCode) {
                        case "000":
                            integralTotal = dataResult.result;
                            fillData1();
                            // Frozen points alone are enough to continue. When all three figures
                            // are 0, the summary is still filled, but no image, history or pending
                            // list is loaded.
                            if (integralTotal.getAvailablePoints() != 0 || integralTotal.getFreeze() != 0 || integralTotal.getNotSend() != 0) {
                                if (integralTotal.getPointImg() != null) {
                                    // Glide is given the application context, so this load is not
                                    // tied to the activity's lifecycle.
                                    Glide.with(getApplicationContext())
                                            .load(AppLocalUtils.getFullImgUrl(integralTotal.getPointImg().getImgUrl()))
                                            .into(mImgInfo);
                                    mImgInfo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ActionClick.click(MyIntegralActivity.this,
                                                    integralTotal.getPointImg(), "我的积分");
                                        }
                                    });
                                }
                                loadIntegralData();
                            }
                            break;
                        default:
                            // Shows the server text with its code on a new line; for example, text
                            // "X" with code "101" displays "X\n(101)".
                            ShowInfoDialog.newInstance(dataResult.msgText + "\n(" + dataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                            break;
                    }
                }
            }));
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
        }

    }

    /**
     * Second link of the chain: fetches the points history, renders it, then starts the
     * pending-points request.
     */
    private void loadIntegralData() {
        integralInfos = new ArrayList<>();
        try {
            // Uses the same user arguments as the total request, plus the fixed argument "1".
            mCompositeSubscription.add(integralApi.getUserPointsList(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                    GlobalHttpConfig.PIN, URLDecoder.decode(GlobalHttpConfig.UID, "UTF-8"), "1").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DataResult<IntegralInfoResult>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoadingPopup();
                    LogUtils.e(e);
                    ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                }

                @Override
                public void onNext(DataResult<IntegralInfoResult> dataResult) {
                    // Dismisses the popup again here, in case this request is the last one still
                    // showing a result.
                    dismissLoadingPopup();
                    switch (dataResult.msgCode) {
                        case "000":
                            integralInfos = dataResult.result.getPointslist();
                            fillData2();
                            loadNotSendIntegralData();
                            break;
                        default:
                            ShowInfoDialog.newInstance(dataResult.msgText + "\n(" + dataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                            break;
                    }
                }
            })
            );
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
        }

    }

    /**
     * Last link of the chain: fetches the points not yet credited and renders them through
     * fillData3.
     */
    private void loadNotSendIntegralData() {
        integralNotSendInfos = new ArrayList<>();
        try {
            mCompositeSubscription.add(integralApi.getNotArrivePointsDetailed(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                    GlobalHttpConfig.PIN, URLDecoder.decode(GlobalHttpConfig.UID, "UTF-8")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DataResult<IntegralNotSendInfoResult>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoadingPopup();
                    LogUtils.e(e);
                    ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                }

                @Override
                public void onNext(DataResult<IntegralNotSendInfoResult> dataResult) {
                    dismissLoadingPopup();
                    switch (dataResult.msgCode) {
                        case "000":
                            integralNotSendInfos = dataResult.result.getPointsList();
                            fillData3();
                            break;
                        default:
                            ShowInfoDialog.newInstance(dataResult.msgText + "\n(" + dataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                            break;
                    }
                }
            }));
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
        }
    }

    /**
     * Created anew on each fillData2 call and used only to turn history entries into JSON strings.
     */
    Gson cacheParser;

    private void fillData1() {
        // The integer addition happens before the string concatenation, so 120 available plus 30
        // pending shows "150". Frozen points are not included in this amount.
        tvIntergralAmount.setText(integralTotal.getAvailablePoints() + integralTotal.getNotSend() + "");
        tvIntergralNotSend.setText(integralTotal.getNotSend() + "分");
        tvIntergralAvailable.setText(integralTotal.getAvailablePoints() + "分");
        tvIntergralFreeze.setText(integralTotal.getFreeze() + "分");
        // Whole hundreds of available points, capped at 20. Integer division gives: 99 points
        // shows 0, 1250 shows 12, and 2600 gives 26, which is capped to 20.
        int i = integralTotal.getAvailablePoints() / 100 <= 20 ? integralTotal.getAvailablePoints() / 100 : 20;
        tvIntergralUse.setText(i + "元");
    }

    /**
     * Preview list of at most two history entries, each stored as a JSON string for
     * IntegralInfoAdapter.
     */
    List<Object> integralInfosTmp;

    private void fillData2() {
        cacheParser = new Gson();
        integralInfosTmp = new ArrayList<>();
        // Only the first two entries are previewed. Five entries show two, one entry shows one,
        // and an empty list sets no adapter, so the view keeps whatever it had.
        if (integralInfos.size() >= 1) {
            integralInfosTmp.add(cacheParser.toJson(integralInfos.get(0)));
            if (integralInfos.size() >= 2)
                integralInfosTmp.add(cacheParser.toJson(integralInfos.get(1)));
            integralInfoAdapter = new IntegralInfoAdapter(this, integralInfosTmp);
            rvIntergralDetail.setAdapter(integralInfoAdapter);
        }
    }

    ArrayList<IntegralNotSendInfo> integralNotSendInfosTmp;

    /**
     * Same two-entry preview as fillData2, but the entries are passed to the adapter as objects,
     * not as JSON.
     */
    private void fillData3() {
        integralNotSendInfosTmp = new ArrayList<>();
        if (integralNotSendInfos.size() >= 1) {
            integralNotSendInfosTmp.add(integralNotSendInfos.get(0));
            if (integralNotSendInfos.size() >= 2)
                integralNotSendInfosTmp.add(integralNotSendInfos.get(1));
            integralNotSendInfoAdapter = new IntegralNotSendInfoAdapter(integralNotSendInfosTmp);
            rvIntergralNotSendDetail.setAdapter(integralNotSendInfoAdapter);
        }
    }

    @Override
    protected void initListener() {
        ivIntergralDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "type" extra chooses the opening tab in MyIntegralDetailActivity:
                // "integralDetail" selects the first tab and "integralNotSendDetail" the second.
                Intent integralIntent = new Intent(MyIntegralActivity.this, MyIntegralDetailActivity.class);
                integralIntent.putExtra("type", "integralDetail");
                startActivity(integralIntent);
            }
        });
        ivIntergralNotSendDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent integralNotSendIntent = new Intent(MyIntegralActivity.this, MyIntegralDetailActivity.class);
                integralNotSendIntent.putExtra("type", "integralNotSendDetail");
                startActivity(integralNotSendIntent);
            }
        });
        tvIntergralRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rules image as an "h5" action, with its page title and "我的积分" as the
                // source page label.
                ActionClick.click(MyIntegralActivity.this, "h5",
                        "https://images.example/newapp/images/jfgz.png", "积分规则", "我的积分");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes any request of the chain that is still running, so no callback can
        // touch this activity's views afterwards.
        mCompositeSubscription.clear();
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }


}
