/*
 * Lets the user renew a past order. It loads a renewable cart for the order id from the Intent and
 * lists its items. From the list the user can change an item's delivery dates, toggle its
 * selection or open its product page, then hand the result to RepeatConfirmActivity. initData
 * builds a fresh RepeatConfirm and CompositeSubscription, calls getRepeatList and listens on the
 * RxBus for ModifyShopCartEvent, which handleModifyCartEvent sends to the server. Every request
 * runs on an io thread, is delivered on the main thread and is added to mCompositeSubscription.
 * onDestroy and the error-view retry can therefore cancel them together. freshBtn keeps the
 * confirm button in step with the cart count each server reply returns.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baoyz.pg.PG;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.orderCenterAdapter.OrderRepeatAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.RepeatApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.ModifyShopCartEvent;
import com.tellazo.personal.model.HttpReqBody.ModifyItem;
import com.tellazo.personal.model.HttpReqBody.SelectItem;
import com.tellazo.personal.model.entity.AddrInfo;
import com.tellazo.personal.model.entity.DeliverTimeStamp;
import com.tellazo.personal.model.entity.OrderRepeat.CartInfo;
import com.tellazo.personal.model.entity.OrderRepeat.Items;
import com.tellazo.personal.model.entity.OrderRepeat.Items2;
import com.tellazo.personal.model.entity.OrderRepeat.RepeatConfirm;
import com.tellazo.personal.model.entity.OrderRepeat.UnSelectResult;
import com.tellazo.personal.model.entity.SelectedCartItem;
import com.tellazo.personal.model.entity.ShowCalendarPara;
import com.tellazo.personal.popup.CalendarPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.RxBus;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderRepeatActivity extends BaseActivity {

    private TextView btnRepeat;
    private RecyclerView rclRepeat;
    private OrderRepeatAdapter orderRepeatAdapter;
    /**
     * Retrofit service for every request in this screen, created anew by each initData call.
     */
    private RepeatApi repeatApi;
    /**
     * Collects the order id and the first item's city code; the confirm button sends it to the
     * next screen.
     */
    private RepeatConfirm repeatConfirm;
    private SelectedCartItem mSelectedCartItem;
    /**
     * Holds every request and the RxBus listener; initData clears the old one before replacing it.
     */
    private CompositeSubscription mCompositeSubscription;
    private RxBus mRxBus;
    /**
     * Latest cart returned by the server, replaced by the initial load and by each date change.
     */
    private CartInfo cartInfo;
    /**
     * Address passed in the "address" extra; only its city name is used, when an item's product
     * page is opened.
     */
    private AddrInfo addrInfo;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_repeat);
        rclRepeat = (RecyclerView) findViewById(R.id.rcl_repeat);
        btnRepeat = (TextView) findViewById(R.id.tv_repeat_btn);

        // The button is only clickable while freshBtn has seen a positive cart count or a list
        // load has not disabled it.
        btnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An analytics failure is caught and printed so it can never stop the navigation
                // below.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("来源", "订单详情");
                    ZhugeSDK.getInstance().track(MyApplication.app(), "点击续订", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent toConfirmOrder = new Intent(OrderRepeatActivity.this, RepeatConfirmActivity.class);
                // PG converts repeatConfirm to a Parcelable so it can travel as an Intent extra.
                toConfirmOrder.putExtra("repeatConfirm", PG.convertParcelable(repeatConfirm));
                startActivity(toConfirmOrder);
            }
        });
        rclRepeat.setLayoutManager(new LinearLayoutManager(MyApplication.app()));
    }

    @Override
    protected void initData() {

        // initData resets all per-load state because the error-view retry calls it again.
        repeatConfirm = new RepeatConfirm();
        mSelectedCartItem = new SelectedCartItem();
        mSelectedCartItem.productIds = new ArrayList<>();
        // Clearing first unsubscribes the previous load's requests and bus listener. Without it a
        // retry would leave two listeners, and each date change would be sent twice.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        mCompositeSubscription = new CompositeSubscription();
        repeatApi = GlobalRetrofit.getRetrofitDev().create(RepeatApi.class);
        try {
            // Only a NullPointerException is caught here; other failures in the request setup
            // propagate.
            final String orderId = getIntent().getStringExtra("orderId");
            repeatConfirm.orderId = orderId;
            // The request is asynchronous: its result is posted to the main thread after initData
            // returns. The empty CartInfo assigned at the end of this method is therefore replaced
            // when the reply arrives.
            getRepeatList(orderId);
            addrInfo = (AddrInfo) getIntent().getSerializableExtra("address");
        } catch (NullPointerException e) {
            LogUtils.e(e);

        }

        // Subscribing after the clear above ensures exactly one bus listener exists per load.
        mRxBus = RxBus.EventBus();
        handleRxBusEvent();
        cartInfo = new CartInfo();
    }

    /**
     * Only ModifyShopCartEvent reaches this screen's handler; every other event type on the shared
     * bus is ignored.
     */
    private void handleRxBusEvent() {

        mCompositeSubscription.add(
                mRxBus.EventDispatcher()
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object event) {
                                if (event instanceof ModifyShopCartEvent) {
                                    handleModifyCartEvent((ModifyShopCartEvent) event);
                                }
                            }
                        })
        );
    }

    /**
     * Sends the item's new date range to the server (ModifyItem takes the end date before the
     * start date). On "000" it replaces the cart, button state and list rows. It relies on
     * orderRepeatAdapter having been created by a successful getRepeatList. Success hides the
     * loading popup; failure hides the full-screen loading view and shows the error view instead.
     */
    private void handleModifyCartEvent(ModifyShopCartEvent event) {
        mCompositeSubscription.add(
                repeatApi.modifyItem(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN,
                        new ModifyItem(event.itemSeqId, event.endate, event.startDate))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<DataResult<CartInfo>>() {
                            @Override
                            public void onCompleted() {
                                dismissLoadingPopup();
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoading();
                                showError();
                                LogUtils.e(e);

                            }

                            @Override
                            public void onNext(DataResult<CartInfo> result) {

                                switch (result.msgCode) {
                                    case "000":
                                        cartInfo = result.result;
                                        freshBtn(cartInfo.getCartNum());
                                        orderRepeatAdapter.setAll(cartInfo.getItems());
                                        break;

                                    default:
                                        // Non-success replies show the server text with its code
                                        // in brackets, e.g. "msg\n(101)" for code "101".
                                        ShowInfoDialog.newInstance(result.msgText + "\n(" + result.msgCode + ")")
                                                .show(getSupportFragmentManager(), "");
                                        break;
                                }
                            }
                        }));
    }

    /**
     * Loads the renewable cart for orderId behind the full-screen loading view. A network error
     * shows the error view, whose tap retries through initListener. A "000" reply with a cart
     * builds the adapter and its click handling. Any other code goes to showResultMsgAndBack and
     * the confirm button is disabled.
     */
    private void getRepeatList(String orderId) {
        mCompositeSubscription
                .add(repeatApi.getRepeatInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<CartInfo>>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                showLoading();
                            }

                            @Override
                            public void onCompleted() {
                                dismissLoading();
                            }


                            @Override
                            public void onError(Throwable e) {
                                dismissLoading();
                                LogUtils.e(e);
                                showError();
                            }

                            @Override
                            public void onNext(DataResult<CartInfo> result) {
                                switch (result.msgCode) {
                                    case "000":

                                        cartInfo = result.result;
                                        if (cartInfo != null) {
                                            // The confirmation carries only the first item's city
                                            // code, so this needs at least one item in the list.
                                            repeatConfirm.cityCode = cartInfo.getItems().get(0).getCityCode();
                                            freshBtn(cartInfo.getCartNum());
                                            orderRepeatAdapter = new OrderRepeatAdapter(OrderRepeatActivity.this, cartInfo.getItems());
                                            // Row clicks carry a type: 0 opens the delivery
                                            // calendar, 1 toggles selection and 2 opens the
                                            // product page. Other values do nothing.
                                            orderRepeatAdapter.setItemClickListener((type, items) -> {
                                                switch (type) {
                                                    case 0:
                                                        getCartItemDeliveryDays(items);
                                                        break;
                                                    case 1:
                                                        // isSelect "Y" means the item is selected now, so a
                                                        // tap unselects it; any other value selects it.
                                                        boolean isChecked = items.getIsSelect().equals("Y");
                                                        if (isChecked) {
                                                            unSelectItem(items.getItemSeqId());
                                                            break;
                                                        }
                                                        selectItem(items.getItemSeqId());
                                                        break;
                                                    case 2:
                                                        // City code, city name, supplier and a cleared saved
                                                        // address are written before ActionClick, so the
                                                        // product page opens under that item's city and
                                                        // supplier.
                                                        PrefUtil.setString(GlobalConstants.CURR_ZONE_CODE, items.getCityCode());
                                                        GlobalConstants.ZONE_CODE = items.getCityCode();
                                                        GlobalConstants.CURR_ZONE_CN_NAME = addrInfo.city;
                                                        PrefUtil.setString("lastCity", GlobalConstants.CURR_ZONE_CN_NAME);
                                                        PrefUtil.setString("currentSup", items.getSupplierId());
                                                        PrefUtil.putObject("currentAddress", null);
                                                        //点击某个item中产品图片，先刷新城市与供应商再跳转
                                                        ActionClick.click(OrderRepeatActivity.this, "page",
                                                                items.getProductId(), null, "订单续订");
                                                        break;
                                                }
                                            });
                                            rclRepeat.setAdapter(orderRepeatAdapter);
                                        }
                                        break;
                                    default:
                                        showResultMsgAndBack(result);
                                        // The failure path leaves the button unclickable even if
                                        // freshBtn was never reached.
                                        btnRepeat.setClickable(false);
                                        break;
                                }
                            }
                        }));
    }


    /**
     * Fetches the item's default delivery dates, then opens the calendar with them. The loading
     * popup is hidden in onNext or onError, so onCompleted has nothing to do. msgCode is not
     * checked here; result.result is passed on as is.
     */
    private void getCartItemDeliveryDays(Items items) {
        mCompositeSubscription.add(repeatApi.getCartItemDeliveryDays(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN
                , new SelectItem(items.getItemSeqId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<DeliverTimeStamp>>() {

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
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                    }

                    @Override
                    public void onNext(DataResult<DeliverTimeStamp> result) {
                        dismissLoadingPopup();
                        DeliverTimeStamp deliverTimeStamp = result.result;
                        showCalendar(deliverTimeStamp, items);

                    }
                }));
    }

    /**
     * Copies the item's shipping rules into ShowCalendarPara and hands them, the date stamp and
     * the unit price to CalendarPopup through its arguments Bundle.
     */
    private void showCalendar(DeliverTimeStamp deliverTimeStamp, Items items) {
        ShowCalendarPara para = new ShowCalendarPara();
        para.setShipModuleName(items.getShipModuleName());
        para.setShipModuleId(items.getShipModuleId());
        para.setUnit_quantity(items.getUnitQuantity());
        para.setShipModuleType(items.getShipModuleType());
        para.setMinOrderTotalMilk(items.getMinOrderTotalMilk());
        para.setMinOrderDuration(items.getMinCrmDuration());
        para.setModeClickId(items.getModeClickId());
        para.setProductId(items.getProductId());
        para.setItemSeqId(items.getItemSeqId());
        para.setUserSpmPrice(items.getSpmPrice());

        CalendarPopup calendarPopup = new CalendarPopup();
        Bundle bundle = new Bundle();
        bundle.putSerializable("default_date", deliverTimeStamp);
        bundle.putSerializable("showCalendarPara", para);
        bundle.putSerializable("isFromShopCart", true);
        // The price arrives as a string and is parsed here, e.g. "12.50" becomes 12.5; a
        // non-numeric price throws NumberFormatException.
        bundle.putDouble("unitPrice", Double.parseDouble(items.getPrice()));
        calendarPopup.setArguments(bundle);
        calendarPopup.show(getSupportFragmentManager(), "calendarPopup");
    }

    /**
     * A cart count of 1 or more gives a red, clickable "renew now" button. Zero or a negative
     * count gives a grey, unclickable prompt to pick products; e.g. cartNum 2 enables it, cartNum
     * 0 disables it.
     */
    private void freshBtn(int cartNum) {
        if (cartNum > 0) {
            btnRepeat.setText("立即续订");
            btnRepeat.setBackgroundColor(Color.parseColor("#e50010"));
            btnRepeat.setClickable(true);
        } else {
            btnRepeat.setText("请选择需要续订的产品");
            btnRepeat.setBackgroundColor(Color.parseColor("#BEBEBE"));
            btnRepeat.setClickable(false);
        }
    }

    /**
     * Marks one item as selected on the server and redraws the list from the reply. The popup is
     * hidden in onCompleted or onError. A non-"000" reply only shows a toast, leaving the row as
     * it was.
     */
    private void selectItem(String itemSeqId) {
        showLoadingPopup();
        mCompositeSubscription.add(repeatApi.selectItem(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, new SelectItem(itemSeqId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<UnSelectResult>>() {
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
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                    }

                    @Override
                    public void onNext(DataResult<UnSelectResult> cartInfoDataResult) {
                        switch (cartInfoDataResult.msgCode) {
                            case "000":

                                UnSelectResult result = cartInfoDataResult.result;
                                freshData(result);
                                break;
                            default:
                                GeneralUtils.showToast(cartInfoDataResult.msgText);
                                break;
                        }

                    }
                }));
    }

    /**
     * Unselects one item on the server and redraws the list from the reply. Unlike selectItem, the
     * popup is hidden as soon as onNext runs.
     */
    private void unSelectItem(String itemSeqId) {
        mCompositeSubscription.add(repeatApi.unSelectItem(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, new SelectItem(itemSeqId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<UnSelectResult>>() {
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
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "");


                    }

                    @Override
                    public void onNext(DataResult<UnSelectResult> cartInfoDataResult) {
                        dismissLoadingPopup();

                        switch (cartInfoDataResult.msgCode) {
                            case "000":

                                UnSelectResult result = cartInfoDataResult.result;
                                freshData(result);

                                break;
                            default:
                                GeneralUtils.showToast(cartInfoDataResult.msgText);
                                break;
                        }
                    }
                }));
    }

    /**
     * Both select replies carry the updated cart grouped; only the first group's item list is
     * shown, so the reply must contain at least one group.
     */
    private void freshData(UnSelectResult result) {
        List<Items> items = result.getItems().get(0).getCartItemList();
        //刷新按钮状态与列表
        freshBtn(result.getCartNum());
        orderRepeatAdapter.setAll(items);
    }

    /**
     * Clearing unsubscribes every pending request and the bus listener so no reply reaches the
     * views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.clear();
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    /**
     * Full-screen loading view used by the initial list load, distinct from the loading popup used
     * by per-item actions.
     */
    private void showLoading() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    /**
     * Error view shown when a load fails; initListener makes a tap on it retry.
     */
    private void showError() {
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
    }

    private void dismissError() {
        findViewById(R.id.error_view).setVisibility(View.GONE);
    }

    /**
     * A tap on the error view hides it and reruns initData. That clears the old subscriptions,
     * rebuilds state, reloads the list and resubscribes to the bus.
     */
    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissError();
                initData();
            }
        });
    }
}
