/*
 * Loads unsubscribe reason tags from the server into a list, lets the user pick one tag and/or
 * type a reason, then builds an unsubscribe request from the preview and order objects passed in
 * the intent and submits it. initData reads the extras and starts the tag request, whose success
 * installs the adapter. onItemClick mirrors the picked tag into reasonSelected, and the submit
 * click reads that, the typed text and the adapter's tag string. Both requests run on the io
 * scheduler, deliver on the main thread and are held in one CompositeSubscription that onDestroy
 * clears. On success an analytics event is tracked and this screen and
 * UnSubscribeActivity.instance are finished.
 */
package com.tellazo.personal.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.UnsubReasonAdapter2;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.UnSubscribeApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.OrderItemInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.model.entity.OrderUnsubscribe.CancelItems;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnSubscribe;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnSubscribeResult;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnSubscribeTag;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnsubPreViewResponse;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnsubscribeReason;
import com.tellazo.personal.model.entity.Tag;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Registered as the adapter's item click listener once the tag request succeeds, so clicks only
 * arrive after reasonTag is set.
 */
public class UnsubReasonActivity extends BaseActivity implements UnsubReasonAdapter2.OnRecyclerViewItemClickListener {

    private EditText editReason;
    private Button btnSubmit;
    private RecyclerView recyclerView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_unsub_reason);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        editReason = (EditText) findViewById(R.id.edit_reason_text);
        recyclerView = (RecyclerView) findViewById(R.id.rclview_reasonlist);
        // Uses the application context rather than the activity; the list is vertical and not
        // reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.app(), LinearLayoutManager.VERTICAL,
                false));

    }

    /**
     * Supplies the item-level fields of the cancel request; must be in the intent or submit does
     * nothing.
     */
    private OrderItemInfo orderItemInfo;
    private OrderSelectedInfo orderSelectedInfo;
    /**
     * Holds the chosen tag's id and text; a null msgId means no tag has been picked yet.
     */
    private UnsubscribeReason reasonSelected;
    /**
     * Server tag list, shared with the adapter and mutated in place by onItemClick to track the
     * single checked entry.
     */
    List<UnSubscribeTag> reasonTag;
    private UnSubscribe unSubscribe;
    private UnsubPreViewResponse unsubPreViewResponse;
    /**
     * Collects both requests so onDestroy can unsubscribe them in one call.
     */
    private CompositeSubscription mCompositeSubscription;
    private UnSubscribeApi unSubscribeApi;

    /**
     * Wraps each string in a Tag in input order; an empty list gives an empty result, and a null
     * list throws on the for-each.
     */
    private List<Tag> toTags(List<String> tagStr) {
        List<Tag> tags = new ArrayList<>();
        for (String str : tagStr) {
            Tag tag = new Tag(str);
            tags.add(tag);
        }
        return tags;
    }

    @Override
    protected void initData() {
        // If any extra fails to cast, the rest of the block is skipped, so reasonSelected also
        // stays null along with the later fields.
        try {
            unsubPreViewResponse = (UnsubPreViewResponse) getIntent().getSerializableExtra(
                    "unsubPreViewResponse");
            this.orderItemInfo = (OrderItemInfo) getIntent().getSerializableExtra("orderItemInfo");
            this.orderSelectedInfo = (OrderSelectedInfo) getIntent().getSerializableExtra("orderSelectedInfo");
            // Created empty so the submit check can read getMsgId before any tag is chosen.
            reasonSelected = new UnsubscribeReason();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        mCompositeSubscription = new CompositeSubscription();
        unSubscribeApi = GlobalRetrofit.getRetrofitDev().create(UnSubscribeApi.class);
        // 请求退订原因标签
        getUnsubscribeReason2();

    }

    private void getUnsubscribeReason2() {
        // The loading popup opens in onStart and is dismissed in both onNext and onError, so every
        // outcome closes it.
        mCompositeSubscription.add(unSubscribeApi.getUnsubscribeReason2(
                GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN)
                                  .observeOn(AndroidSchedulers.mainThread())
                                  .subscribeOn(Schedulers.io())
                                  .subscribe(new Subscriber<DataResult<List<UnSubscribeTag>>>() {
                                      @Override
                                      public void onStart() {
                                          super.onStart();
                                          showLoadingPopup();
                                      }

                                      @Override
                                      public void onCompleted() {
                                      }

                                      @Override
                                      public void onError(Throwable e) {
                                          dismissLoadingPopup();
                                          LogUtils.e(e);
                                          showError(e);
                                      }

                                      @Override
                                      public void onNext(
                                              DataResult<List<UnSubscribeTag>> result) {
                                          dismissLoadingPopup();
                                          // Only "000" counts as success; any other code shows the
                                          // server text with the code in parentheses and leaves
                                          // the adapter null.
                                          switch (result.msgCode) {
                                              case "000":
                                                  reasonTag = result.result;
                                                  // The adapter is created only here, which is why the
                                                  // submit handler has to allow for it being null.
                                                  unsubReasonAdapter = new UnsubReasonAdapter2(reasonTag);
                                                  unsubReasonAdapter.setOnItemClickListener(UnsubReasonActivity.this);
                                                  recyclerView.setAdapter(unsubReasonAdapter);
                                                  break;
                                              default:
                                                  ShowInfoDialog
                                                          .newInstance(result.msgText + "(" + result.msgCode + ")", "确定")
                                                          .show(getSupportFragmentManager(), "");
                                          }
                                      }
                                  }));
    }

    @Override
    protected void initListener() {
        // Relies on initView having assigned btnSubmit, editReason and recyclerView before this
        // runs.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reasonTxt = editReason.getText().toString();
                String tag = "";
                // The adapter is null while the tag request is pending or after it failed, in
                // which case an empty tag string is sent.
                if (unsubReasonAdapter == null) {
                    tag = "";
                } else {
                    tag = unsubReasonAdapter.getTag();
                }
                // Requires typed text or a picked tag: empty text with no pick shows a toast;
                // typed text with no pick passes and sends a null reason enum id.
                if (TextUtils.isEmpty(reasonTxt) && reasonSelected.getMsgId() == null) {
                    GeneralUtils.showToast("请选择或填写退订理由");
                } else {
                    // Without the preview or orderItemInfo the click silently does nothing.
                    if (unsubPreViewResponse != null) {
                        if (unsubPreViewResponse != null) {
                            if (orderItemInfo != null) {
                                CancelItems ci = new CancelItems();
                                ci.setLastUpdateStamp(orderItemInfo.lastUpdateDate);
                                ci.setProductId(unsubPreViewResponse.getOrderId());
                                ci.setShipModuleId(orderItemInfo.shimModuleId);
                                ci.setItemSeqId(orderItemInfo.itemSeqId);
                                ci.setProductId(orderItemInfo.productId);
                                // Quantity, amount, start day, total count and new end date all
                                // come from the first preview item, so the preview must contain at
                                // least one item or get(0) throws.
                                ci.setRemainQuantity(unsubPreViewResponse.getUnsubItems().get(0).getRemainQuantity());
                                ci.setCancelAmount(unsubPreViewResponse.getUnsubItems().get(0).getUnsubscribeAmount());
                                ci.setCancelFromDate(unsubPreViewResponse.getUnsubItems().get(0).getUnsubscribeStartDay());
                                ci.setCancelUnitQty(unsubPreViewResponse.getUnsubItems().get(0).getUnsubscribeTotalNum());
                                ci.setPdtId(orderItemInfo.pdtId);
                                ci.setResonTxt(editReason.getText().toString());
                                ci.setResonEnumId(reasonSelected.getMsgId());
                                ci.setNewEndDate(unsubPreViewResponse.getUnsubItems().get(0).getNewEndDate());
                                ci.setUnitQuantity(orderItemInfo.unitQuntity);
                                ci.setReasonTag(tag);
                                List<CancelItems> cancelItemseslist = new ArrayList<>();
                                cancelItemseslist.add(ci);
                                // The single cancel item is wrapped with the order id and total
                                // from the preview; orderSelectedInfo must be non-null here for
                                // its timestamp.
                                unSubscribe = new UnSubscribe();
                                unSubscribe.setOrderId(unsubPreViewResponse.getOrderId());
                                unSubscribe.setCancelTotalAmount(unsubPreViewResponse.getCalcelTotalAmount());
                                unSubscribe.setLastUpdateStamp(orderSelectedInfo.lastUpdateDate);
                                // The same UID is sent as both operator and login user.
                                unSubscribe.setOperatorId(GlobalHttpConfig.UID);
                                unSubscribe.setUserLoginId(GlobalHttpConfig.UID);
                                unSubscribe.setCancelItems(cancelItemseslist);
                                unSubscribe(unSubscribe);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; the success callback reads it for
     * analytics. Activity type is copied only when orderSelectedInfo carries activity info.
     */
    private void unSubscribe(final UnSubscribe unSubscribe) {
        if (orderSelectedInfo.activityInfo != null) {
            unSubscribe.setActivityType(orderSelectedInfo.activityInfo.activityType);
        }
        mCompositeSubscription.add(unSubscribeApi.unsubscribeSubmit(
                GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                unSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<UnSubscribeResult>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        LogUtils.e(e);
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<UnSubscribeResult> result) {
                        dismissLoadingPopup();
                        // On "000" the analytics event is sent first, then the toast and the
                        // finishes.
                        switch (result.msgCode) {
                            case "000":
                                try {
                                    try {
                                        // The order id goes through AppLocalUtils.encyptPwd before
                                        // tracking; any Exception while building or sending is
                                        // logged so it never blocks the success path.
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("订单号", AppLocalUtils.encyptPwd(unSubscribe.getOrderId()));
                                        jsonObject.put(
                                                "总计退订数量",
                                                unSubscribe.getCancelItems().get(0).getCancelUnitQty());
                                        jsonObject.put(
                                                "开始退订日期",
                                                unSubscribe.getCancelItems().get(0).getCancelFromDate());
                                        jsonObject.put("总计退还金额", unSubscribe.getCancelTotalAmount());
                                        jsonObject.put("选择退订原因", reasonSelected.getMsgDetail());
                                        // An empty typed reason is tracked as a fixed placeholder
                                        // instead of an empty string.
                                        jsonObject.put("填写退订原因",
                                                TextUtils.isEmpty(unSubscribe.getCancelItems().get(0).getResonTxt()) ? "未填写" : unSubscribe.getCancelItems().get(0).getResonTxt());
                                        ZhugeSDK.getInstance().track(MyApplication.app(), "退订确认", jsonObject);
                                    } catch (Exception e) {
                                        LogUtils.e(e);
                                    }
                                } catch (Throwable e) {
                                    throw e;
                                }
                                GeneralUtils.showToast("退订成功");
                                // Finishing UnSubscribeActivity through its static instance as
                                // well closes both steps of the flow at once.
                                finish();
                                if (UnSubscribeActivity.instance != null) {
                                    UnSubscribeActivity.instance.finish();
                                }
                                break;
                            // On failure the message and code, on a new line, are shown and the
                            // screen stays open so the user can submit again.
                            default:
                                ShowInfoDialog
                                        .newInstance(result.msgText + "\n(" + result.msgCode + ")", "确定")
                                        .show(getSupportFragmentManager(), "");
                        }
                    }
                }));
    }

    private UnsubReasonAdapter2 unsubReasonAdapter;

    @Override
    public void onItemClick(View view, int position) {
        for (int i = 0; i < reasonTag.size(); i++) {
            if (i == position) {
                reasonTag.get(i).setCheck(true); // 修改当前选中的position数据为true
                reasonTag.get(i).getReasonTxt();

            } else {
                reasonTag.get(i).setCheck(false); // 其他的设置为false;
            }
        }
        unsubReasonAdapter.update(reasonTag);
        // Copies the clicked tag's id and text into reasonSelected, which the submit check and the
        // analytics event read.
        reasonSelected.setMsgId(reasonTag.get(position).getReasonId());
        reasonSelected.setMsgDetail(reasonTag.get(position).getReasonTxt());
        // The input mode keeps the keyboard hidden on later focus changes, while
        // hideSoftInputFromWindow closes it if it is open now.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editReason.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes any pending request so its callbacks do not touch views or popups of a
        // destroyed activity.
        mCompositeSubscription.clear();
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }
}
