/*
 * Runs the unsubscribe screen for one order item: initView reads the order item from the intent
 * and fills the header views, and initData builds the date formatters and month list, then asks
 * the server which dates can be chosen. Only once that answer arrives is a list of month calendars
 * installed. A tapped day becomes selectedDate only if it is in dateAvail. Confirm sends a preview
 * request and shows the preview popup, and an UnsubPreViewResponse posted on the RxBus then opens
 * the reason screen. initData must run before initListener, which uses mRxBus and
 * mCompositeSubscription, and onDestroy clears every subscription.
 */
package com.tellazo.personal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.UnSubscribeApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.GetDate;
import com.tellazo.personal.model.entity.OrderItemInfo;
import com.tellazo.personal.model.entity.OrderPause.GetDateResponse;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnSubscribeItem;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnSubscribeOrderPreview;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnsubPreViewResponse;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.popup.UnSubscribePreviewPopup;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.DateFormatUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.bumptech.glide.Glide;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UnSubscribeActivity extends BaseActivity implements UnsubscribeCalendar.OnDaySelectListener {
    /**
     * Static handle to the live screen, set in initView and reset to null in onDestroy.
     */
    public static UnSubscribeActivity instance;
    private OrderSelectedInfo orderSelectedInfo;
    private UnsubscribeCalendar c1;
    /**
     * Chosen day in seconds since the epoch, the same unit as dateAvail entries; -1 means no valid
     * day has been tapped yet.
     */
    private long selectedDate = -1;
    private TextView tvrules, tvHint, btnConfirm, tvProductPrice;
    private ImageButton btnback;
    private TextView tvProductName, tvUnSubQuantity;
    private ListView listView;
    private MyCalendarListAdapter adapter;
    private UnSubscribeApi unSubscribeApi;
    private CompositeSubscription mCompositeSubscription;
    private GetDate getDate;
    /**
     * Selectable dates as epoch seconds, filled in server order by getDate's onNext and handed to
     * every month calendar.
     */
    private List<Long> dateAvail;
    private OrderItemInfo orderItemInfo;
    private UnsubPreViewResponse unsubPreViewResponse;
    private RxBus mRxBus;
    private ImageView imgProduct;
    private List<GetDateResponse> dateResponse;
    /**
     * One parseable date string per month row in the calendar list, built by getDateList.
     */
    List<String> listDate;


    SimpleDateFormat simpleDateFormat;
    /**
     * sd1 yields the four-digit year in GMT+8, which getDateList uses as the prefix of each month
     * string.
     */
    SimpleDateFormat sd1;
    SimpleDateFormat sd2;

    @Override
    protected void initView() {
        instance = this;
        this.setContentView(R.layout.activity_unsubscribe);

        // Both extras are required; orderItemInfo is dereferenced just below and again throughout
        // initData.
        orderItemInfo = getIntent().getParcelableExtra("orderItemInfo");

        orderSelectedInfo = getIntent().getParcelableExtra("orderSelectedInfo");


        tvProductName = (TextView) findViewById(R.id.txt_pause_product_name);
        tvUnSubQuantity = (TextView) findViewById(R.id.txt_pause_product_unit_quantity);
        btnback = (ImageButton) findViewById(R.id.btn_back_to_unsubcribe_activity);
        tvrules = (TextView) findViewById(R.id.txt_unsubcribe_rule);
        tvProductPrice = (TextView) findViewById(R.id.txt_pause_product_price);
        listView = (ListView) findViewById(R.id.listView);
        tvHint = (TextView) findViewById(R.id.txtView_hint);
        imgProduct = (ImageView) findViewById(R.id.img_pause_product_img);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);

        tvProductName.setText(orderItemInfo.itemDescription);
        tvUnSubQuantity.setText("x" + orderItemInfo.unitQuntity);
        tvProductPrice.setText("¥" + orderItemInfo.unitPrice);


        // The image path is appended to the shared base URL; the default product image shows while
        // loading and on failure.
        Glide.with(this)
                .load(GlobalConstants.IMG_URL_BASE + orderItemInfo.imageUrl)
                .asBitmap()
                .placeholder(R.mipmap.product_default_x)
                .error(R.mipmap.product_default_x)
                .into(imgProduct);

    }

    @Override
    protected void initData() {
        mRxBus = RxBus.EventBus();
        simpleDateFormat = DateFormatUtils.getSimpleDateFormat();

        // Formatting the year in GMT+8 makes it independent of the device's time zone.
        sd1 = new SimpleDateFormat("yyyy");
        sd1.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        sd2 = new SimpleDateFormat("dd");
        sd2.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        dateAvail = new ArrayList<>();
        // getDateList reads sd1 and simpleDateFormat, so it must come after they are assigned
        // above.
        listDate = getDateList();
        mCompositeSubscription = new CompositeSubscription();

        unSubscribeApi = GlobalRetrofit.getRetrofitDev().create(UnSubscribeApi.class);

        // Request body for the available-dates call, copied from the order item, with
        // operationType "cancel" marking an unsubscribe.
        getDate = new GetDate();
        getDate.itemSeqId = orderItemInfo.itemSeqId;
        getDate.endDate = orderItemInfo.endDate;
        getDate.pauseDays = orderItemInfo.pauseDays;
        getDate.shipModuleId = orderItemInfo.shimModuleId;
        getDate.shipModuleStr = orderItemInfo.shimModuleStr;
        getDate.startDate = orderItemInfo.startDate;
        getDate.productId = orderItemInfo.productId;
        getDate.operationType = "cancel";

        // Starts the date request; the calendar list stays empty until its onNext sets the
        // adapter.
        getDate();
    }

    @Override
    protected void initListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means nothing valid was picked, so a toast asks for a date instead of sending
                // the preview.
                if (selectedDate == -1) {
                    GeneralUtils.showToast(MyApplication.app(), "请选择退订日期");
                } else {
                    unsubscribePreview();
                }
            }
        });

        // Every object posted on the bus goes to handleRxEvent; exceptions are caught and logged
        // so one bad event does not end the subscription.
        mCompositeSubscription.add(mRxBus.EventDispatcher()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object Event) {
                        try {
                            handleRxEvent(Event);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }
                }));
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvrules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics call is wrapped so a tracking failure cannot stop the rules page
                // from opening.
                try {
                    ZhugeSDK.getInstance().track(MyApplication.app(), "查看退订规则");

                }catch (Exception e){
                    LogUtils.e(e);
                }
                ActionClick.click(UnSubscribeActivity.this, "h5", "https://cdn.example/newapp/images/cancel.png", "退订规则", "退订规则");
            }
        });

    }

    /**
     * 退订预览
     */
    private void unsubscribePreview() {
        UnSubscribeItem unSubscribeItem = new UnSubscribeItem();
        unSubscribeItem.setOrderItemSeqId(orderItemInfo.itemSeqId);
        // selectedDate is in seconds, so it is multiplied by 1000 for the formatter, e.g.
        // 1700000000 s becomes 1700000000000 ms.
        unSubscribeItem.setDate(simpleDateFormat.format(selectedDate * 1000));

        List<UnSubscribeItem> unSubscribeItems = new ArrayList<>();
        unSubscribeItems.add(unSubscribeItem);

        // The preview request carries the order id, the user id and the order item's last update
        // stamp together with the single chosen item.
        UnSubscribeOrderPreview unSubscribeOrderPreview = new UnSubscribeOrderPreview();
        unSubscribeOrderPreview.setOrderId(orderItemInfo.orderId);
        unSubscribeOrderPreview.setUserLoginId(GlobalHttpConfig.UID);
        unSubscribeOrderPreview.setLastUpdatedStamp(orderItemInfo.lastUpdateDate);
        unSubscribeOrderPreview.setUnSubscribeItem(unSubscribeItems);

        // The request runs on the io scheduler and its callbacks run on the main thread; adding it
        // to the composite lets onDestroy cancel it.
        mCompositeSubscription.add(unSubscribeApi.unsubscribePreview(
                GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, unSubscribeOrderPreview)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DataResult<UnsubPreViewResponse>>() {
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
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<UnsubPreViewResponse> result) {
                        // msgCode "000" means success; any other code shows the server's message
                        // text followed by the code in parentheses.
                        switch (result.msgCode) {
                            case "000":
                                // Stored in a field because gotoUnsubscribeReason later sends this
                                // copy, not the payload of the bus event.
                                unsubPreViewResponse = result.result;
                                UnSubscribePreviewPopup unSubscribePreviewPopup = new UnSubscribePreviewPopup();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("unsubPreViewResponse", unsubPreViewResponse);
                                unSubscribePreviewPopup.setArguments(bundle);
                                unSubscribePreviewPopup.show(getSupportFragmentManager(), "pausePreviewPopup");
                                break;
                            default:
                                ShowInfoDialog.newInstance(result.msgText + "\n(" + result.msgCode + ")", "确定")
                                        .show(getSupportFragmentManager(), "");
                                break;
                        }
                    }
                }));

    }

    /**
     * Only UnsubPreViewResponse events act, and their content is ignored; all other event types
     * are dropped.
     */
    private void handleRxEvent(Object event) {
        if (event instanceof UnsubPreViewResponse) {
            gotoUnsubscribeReason();
        }
    }

    /**
     * 选择退订原因
     */
    private void gotoUnsubscribeReason() {
        Intent chooseReason = new Intent(UnSubscribeActivity.this, UnsubReasonActivity.class);
        // The preview response is null here if no preview has succeeded on this screen.
        chooseReason.putExtra("unsubPreViewResponse", unsubPreViewResponse);
        chooseReason.putExtra("orderSelectedInfo", orderSelectedInfo);
        chooseReason.putExtra("orderItemInfo", orderItemInfo);
        startActivity(chooseReason);

    }

    /**
     * 获取日期,并设置日历中各个日期的可用性
     */
    private void getDate() {
        mCompositeSubscription.add(unSubscribeApi.getDate(
                GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, orderItemInfo.orderId, getDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DataResult<List<GetDateResponse>>>() {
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
                    }

                    @Override
                    public void onNext(DataResult<List<GetDateResponse>> stringDataResult) {
                        // Each returned date string is turned into a Long of epoch seconds;
                        // dateAvail is never cleared, so it relies on getDate being called once,
                        // from initData.
                        dateResponse = stringDataResult.result;

                        for (GetDateResponse response : dateResponse) {
                            dateAvail.add(Long.valueOf(response.getDate()));
                        }
                        // The hint takes the first and last entries as the range, so it assumes
                        // the server returns dates in ascending order.
                        if (dateAvail != null && dateAvail.size() != 0) {
                            tvHint.setText("请选择" + simpleDateFormat.format(dateAvail.get(0) * 1000) + "到" + simpleDateFormat.format(dateAvail.get(dateAvail.size() - 1) * 1000));
                        }
                        // The adapter is created only after dateAvail is filled, since each
                        // calendar row is built with that list.
                        adapter = new MyCalendarListAdapter(MyApplication.app(), listDate);
                        listView.setAdapter(adapter);
                    }
                }));


    }

    /**
     * 返回日历中要显示的各个月份的日期
     */
    @SuppressLint("SimpleDateFormat")
    public List<String> getDateList() {
        // Builds the start date of the current month and the months after it: for July to
        // September the first entry is today, for other months the first of the month, and for
        // July to December the year is rolled forward where it crosses January. November yields
        // six entries; every other month yields seven. For example, in March the else branch gives
        // the years' -03-01 through -09-01.
        List<String> list = new ArrayList<String>();
        Date date = new Date();
        // getMonth is zero-based and uses the device's default time zone, so adding 1 gives 1 to
        // 12.
        int nowMon = date.getMonth() + 1;
        String yyyy = sd1.format(date);
        sd2.format(date);

        // 按照当前月份来进行不同的设置

        if (nowMon == 7) {
            list.add(simpleDateFormat.format(date));
            list.add(yyyy + "-8-01");
            list.add(yyyy + "-9-01");
            list.add(yyyy + "-10-01");
            list.add(yyyy + "-11-01");
            list.add(yyyy + "-12-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-01-01");
        } else if (nowMon == 8) {
            list.add(simpleDateFormat.format(date));
            list.add(yyyy + "-9-01");
            list.add(yyyy + "-10-01");
            list.add(yyyy + "-11-01");
            list.add(yyyy + "-12-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-01-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-02-01");
        } else if (nowMon == 9) {
            list.add(simpleDateFormat.format(date));
            list.add(yyyy + "-10-01");
            list.add(yyyy + "-11-01");
            list.add(yyyy + "-12-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-01-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-02-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-03-01");
        } else if (nowMon == 10) {
            list.add(yyyy + "-10-01");
            list.add(yyyy + "-11-01");
            list.add(yyyy + "-12-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-01-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-02-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-03-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-04-01");
        } else if (nowMon == 11) {
            list.add(yyyy + "-11-01");
            list.add(yyyy + "-12-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-01-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-02-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-03-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-04-01");
        } else if (nowMon == 12) {
            list.add(yyyy + "-12-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-01-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-02-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-03-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-04-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-05-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-06-01");
        } else {
            // For January to June nowMon + 6 is at most 12, so every month stays within the same
            // year.
            list.add(yyyy + "-" + getMon(nowMon) + "-01");
            list.add(yyyy + "-" + getMon(nowMon + 1) + "-01");
            list.add(yyyy + "-" + getMon(nowMon + 2) + "-01");
            list.add(yyyy + "-" + getMon(nowMon + 3) + "-01");
            list.add(yyyy + "-" + getMon(nowMon + 4) + "-01");
            list.add(yyyy + "-" + getMon(nowMon + 5) + "-01");
            list.add(yyyy + "-" + getMon(nowMon + 6) + "-01");
        }

        return list;
    }

    /**
     * Zero-pads to two digits: 3 becomes "03", 11 stays "11".
     */
    public String getMon(int mon) {
        String month;
        if (mon < 10) {
            month = "0" + mon;
        } else {
            month = "" + mon;
        }
        return month;
    }

    /**
     * Adapter with one row per month string; every row is a fresh UnsubscribeCalendar.
     */
    class MyCalendarListAdapter extends BaseAdapter {

        public Context context;
        public List<String> listDate;

        public MyCalendarListAdapter(Context context, List<String> listDate) {
            this.context = context;
            this.listDate = listDate;
        }

        @Override
        public int getCount() {
            return listDate.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the month string.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // convertView is not reused, so each call builds a new calendar; c1 ends up holding
            // whichever row was built last.
            c1 = new UnsubscribeCalendar(context, dateAvail);
            Date date = null;
            try {
                // If parsing fails, the error is logged and a null date is passed on to setTheDay.
                date = simpleDateFormat.parse(listDate.get(position));
            }catch (ParseException e){
                LogUtils.e(e);
            }
            c1.setTheDay(date);
            c1.setOnDaySelectListener(UnSubscribeActivity.this);
            if (selectedDate != -1) {
                // Rows are rebuilt on notifyDataSetChanged, so the selection is re-applied here to
                // keep the chosen day highlighted.
                c1.gridViewAdapter.setAll(selectedDate);
            }
            return c1;
        }
    }

    @Override
    public void onDaySelectListener(View view, String date) {
        try {
            // The tapped date is parsed to milliseconds and divided by 1000 so it can match the
            // epoch seconds in dateAvail. For example, a parse result of 1700000000000 ms matches
            // only a server entry of exactly 1700000000. A tap on any other day leaves the
            // previous selection unchanged.
            long dateClick = simpleDateFormat.parse(date).getTime() / 1000;
            if (dateAvail.contains(dateClick)) {
                selectedDate = dateClick;
                if (selectedDate != -1) {
                    adapter.notifyDataSetChanged();
                }
            }
        }catch (ParseException e){
            LogUtils.e(e);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes the pending network calls and the bus listener, so their callbacks
        // cannot touch views after the screen is gone.
        mCompositeSubscription.clear();
        instance = null;
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }
}
