/*
 * Lets the user pick delivery days to pause for one order item and submits the pause in two server
 * steps. initView reads the item from the intent, and initData builds a GetDate request and
 * fetches the pausable days, which fill dateAvail and the month list adapter. Taps on calendar
 * days toggle entries in selectedDates, kept as epoch seconds; confirming sends a preview request,
 * and on success a PausePreviewPopup shows the result. A PauseOrderPreview arriving on the RxBus
 * then triggers analytics and the final submit, which reuses pausePreviewRequest, so the preview
 * must come first. All subscriptions share one CompositeSubscription cleared in onDestroy.
 */
package com.tellazo.personal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.tellazo.personal.api.PauseApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.GetDate;
import com.tellazo.personal.model.entity.OrderItemInfo;
import com.tellazo.personal.model.entity.OrderPause.GetDateResponse;
import com.tellazo.personal.model.entity.OrderPause.PauseList;
import com.tellazo.personal.model.entity.OrderPause.PauseOrderPreview;
import com.tellazo.personal.model.entity.OrderPause.PausePreviewRequest;
import com.tellazo.personal.popup.PausePreviewPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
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

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PauseActivity extends BaseActivity implements PauseCalendar.OnDaySelectListener {

    /**
     * Shared formatter for display strings and for parsing calendar day strings; dates pass
     * through it as milliseconds, while the lists hold seconds.
     */
    SimpleDateFormat simpleDateFormat;
    /**
     * Formats only the four-digit year that getDateList uses to build month strings.
     */
    SimpleDateFormat sd1;
    SimpleDateFormat sd2;
    private TextView tvRule;
    private TextView tvProductName;
    private TextView tvProductPrice;
    private TextView tvPauseQuantity;
    private ImageView imgProduct;
    private TextView tvHint;
    private ListView listView;
    private ImageButton btnBack;
    private TextView btnConfirm;
    /**
     * Holds the network calls and the bus subscription so onDestroy can drop them all together.
     */
    private CompositeSubscription mCompositeSubscription;
    private PauseApi pauseApi;
    /**
     * Overwritten by every getView call, so it refers to the most recently built month row.
     */
    private PauseCalendar c1;

    //获取前台传来的产品信息
    private OrderItemInfo orderItemInfo;
    /**
     * Pausable days returned by the server, in epoch seconds; a tapped day counts only if it is in
     * here.
     */
    private List<Long> dateAvail;
    private List<GetDateResponse> dateResponse;
    /**
     * Request body for the pausable-day query, filled from orderItemInfo in initData.
     */
    private GetDate getDate;
    //订单最后更新时间
    private String lastUpdateDate;
    //用户选择的要暂停的日期
    private List<Long> selectedDates;
    private MyCalendarListAdapter adapter;
    /**
     * Built on confirm and kept, so that pauseOrder can add the preview's figures to its first
     * PauseList and submit the same object.
     */
    private PausePreviewRequest pausePreviewRequest;
    private RxBus mRxBus;

    /**
     * 构造日期
     */
    List<String> listDate;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pause);
        //从前台获取产品信息
        orderItemInfo = getIntent().getParcelableExtra("orderItemInfo");
        lastUpdateDate = getIntent().getStringExtra("lastUpdateDate");
        //初始化界面元素
        tvRule = (TextView) findViewById(R.id.txtview_pause_rule);
        tvProductName = (TextView) findViewById(R.id.txt_pause_product_name);
        tvProductPrice = (TextView) findViewById(R.id.txt_pause_product_price);
        tvHint=(TextView) findViewById(R.id.txtView_hint);
        tvPauseQuantity = (TextView) findViewById(R.id.txt_pause_product_unit_quantity);
        listView = (ListView) findViewById(R.id.listView);
        imgProduct=(ImageView)findViewById(R.id.img_pause_product_img);
        btnBack = (ImageButton) findViewById(R.id.btn_back_to_pause_activity);
        btnConfirm=(TextView)findViewById(R.id.btn_confirm);
        // orderItemInfo must have been passed in the intent; its fields are used here and
        // throughout initData.
        tvProductName.setText(orderItemInfo.itemDescription);

        tvPauseQuantity.setText("x"+orderItemInfo.unitQuntity);
        tvProductPrice.setText("¥"+orderItemInfo.unitPrice);
        // The image URL is the configured base plus the item's relative path; the default product
        // image covers both loading and failure.
        Glide.with(this)
                .load(GlobalConstants.IMG_URL_BASE+orderItemInfo.imageUrl)
                .asBitmap()
                .placeholder(R.mipmap.product_default_x)
                .error(R.mipmap.product_default_x)
                .into(imgProduct);
    }

    @Override
    protected void initData() {
        mRxBus = RxBus.EventBus();

        // The formatters must exist before getDateList runs, since it uses sd1 and
        // simpleDateFormat.
        simpleDateFormat = DateFormatUtils.getSimpleDateFormat();
        sd1 = new SimpleDateFormat("yyyy");
        sd2 = new SimpleDateFormat("dd");
        dateAvail = new ArrayList<>();
        listDate = getDateList();
        selectedDates = new ArrayList<>();
        mCompositeSubscription = new CompositeSubscription();
        // Retrofit interface for the three pause endpoints used here: day list, preview and
        // submit.
        pauseApi = GlobalRetrofit.getRetrofitDev().create(PauseApi.class);
        getDate = new GetDate();
        getDate.itemSeqId = orderItemInfo.itemSeqId;
        getDate.endDate = orderItemInfo.endDate;
        getDate.pauseDays = orderItemInfo.pauseDays;
        getDate.shipModuleId = orderItemInfo.shimModuleId;
        getDate.shipModuleStr = orderItemInfo.shimModuleStr;
        getDate.startDate = orderItemInfo.startDate;
        getDate.productId = orderItemInfo.productId;
        // Tells the server that this day list is for a pause operation.
        getDate.operationType = "pause";
        // Starts the day fetch; the calendar list stays empty until it succeeds, because the
        // adapter is set only in its onNext.
        getDate();
    }

    @Override
    protected void initListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is refused here, which also keeps formatDate from running on
                // an empty list.
                if (selectedDates == null || selectedDates.size() < 1) {
                    GeneralUtils.showToast(MyApplication.app(),"请选择暂停日期");
                } else {
                    // Only one PauseList is sent, for this single item, carrying the selected days
                    // as a comma-joined string.
                    PauseList pauseList = new PauseList(orderItemInfo.itemSeqId,
                            formatDate(selectedDates),
                            orderItemInfo.productId,
                            orderItemInfo.shimModuleId,
                            orderItemInfo.lastUpdateDate,
                            orderItemInfo.crmEndDate);
                    List<PauseList> listPause = new ArrayList<>();
                    listPause.add(pauseList);
                    // The order-level last update time from the intent goes here, while the
                    // item-level one from orderItemInfo went into the PauseList.
                    pausePreviewRequest = new PausePreviewRequest(orderItemInfo.orderId,
                            GlobalHttpConfig.UID,
                            GlobalHttpConfig.UID,
                            lastUpdateDate,
                            listPause);
                    // This only previews; nothing is paused until a PauseOrderPreview comes back
                    // over the bus.
                    pauseOrderPreview(pausePreviewRequest);
                }
            }
        });

        // Every bus event reaches handleRxEvent; exceptions are caught and logged inside call so
        // that one failing event does not propagate out of the subscriber.
        mCompositeSubscription.add(mRxBus.EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object Event) {
                try {
                    handleRxEvent(Event);
                }catch (Exception e){
                    LogUtils.e(e);
                }
            }
        }));
        
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking failures are logged and never stop the rule page from opening.
                try{
                    ZhugeSDK.getInstance().track(MyApplication.app(),"查看暂停规则");
                }catch (Exception e){
                    LogUtils.e(e);
                }
                //跳规则详情页
                ActionClick.click( PauseActivity.this,
                        "h5",
                        "https://static.example/newapp/images/pause.png",
                        "暂停规则",
                        "暂停规则");
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Ignores every event type except PauseOrderPreview.
     */
    private void handleRxEvent(Object event) {
        if(event instanceof PauseOrderPreview){
            PauseOrderPreview pauseOrderPreview = (PauseOrderPreview) event;
            //统计暂停分析数据
            try{
                // Analytics payload for the confirmed pause; the order id goes through
                // AppLocalUtils.encyptPwd before it is recorded, and any failure while building or
                // sending it is only logged.
                JSONObject obj = new JSONObject();
                obj.put("订单号", AppLocalUtils.encyptPwd(pauseOrderPreview.getOrderId()));
                obj.put("暂停产品",tvProductName.getText().toString());
                obj.put("暂停天数",pauseOrderPreview.getPausedays().size());
                obj.put("暂停日期",formatArray2Str(pauseOrderPreview.getPausedays()));
                obj.put("顺延日期",formatArray2Str(pauseOrderPreview.getDelaydays()));

                ZhugeSDK.getInstance().track(MyApplication.app(), "暂停确认", obj);
            }catch (Exception e){
                LogUtils.e(e);
            }
            // Runs outside the try, so the pause is submitted even if tracking fails.
            pauseOrder(pauseOrderPreview);
        }
    }

    /**
     * Requires the pausePreviewRequest built by the confirm click; copies the preview's delay
     * days, new end dates, pause count and pause days into its first PauseList, then submits the
     * whole request.
     */
    private void pauseOrder(PauseOrderPreview pauseOrderPreview) {

        // Index 0 is the single PauseList added on confirm.
        pausePreviewRequest.getPauseList().get(0).setDelayDay(formatArray2Str(pauseOrderPreview.getDelaydays()));
        pausePreviewRequest.getPauseList().get(0).setNewCrmEndDate(pauseOrderPreview.getNewCrmEndDate());
        pausePreviewRequest.getPauseList().get(0).setPauseQuantity(pauseOrderPreview.getTotalPauseDyCount());
        pausePreviewRequest.getPauseList().get(0).setNewEndDate(pauseOrderPreview.getNewEndDate());
        String pauseDays = formatArray2Str(pauseOrderPreview.getPausedays());
        pausePreviewRequest.getPauseList().get(0).setPauseDay(pauseDays);

        // Network work runs on the io scheduler and callbacks run on the main thread, so onNext
        // can update views and finish the activity.
        mCompositeSubscription.add(pauseApi.pauseOrderSubmit(GlobalHttpConfig.PID,GlobalHttpConfig.UID,GlobalHttpConfig.TID,GlobalHttpConfig.PIN,pausePreviewRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DataResult<String>>() {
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
                    public void onNext(DataResult<String> result) {
                        dismissLoadingPopup();
                        // "000" is the success code; any other code shows the server's message
                        // text in a dialog.
                        switch (result.msgCode) {
                            case "000":
                                GeneralUtils.showToast("暂停操作成功！");
                                PauseActivity.this.finish();
                                break;
                            default:
                                ShowInfoDialog.newInstance(result.msgText,"确定").show(getSupportFragmentManager(),"");
                                break;
                        }
                    }
                }));

    }

    /**
     * Sends the selected days for a server-side preview; on success the preview is handed to
     * PausePreviewPopup through its arguments Bundle.
     */
    private void pauseOrderPreview(PausePreviewRequest pausePreviewRequest) {
        mCompositeSubscription.add(pauseApi.pauseOrderPreview(GlobalHttpConfig.PID
                                    ,GlobalHttpConfig.UID
                                    ,GlobalHttpConfig.TID
                                    ,GlobalHttpConfig.PIN
                                    ,pausePreviewRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DataResult<PauseOrderPreview>>() {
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
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                    }

                    @Override
                    public void onNext(DataResult<PauseOrderPreview> result) {
                        dismissLoadingPopup();
                        switch (result.msgCode) {
                            case "000":
                                //调出暂停预览弹窗并传入预览数据
                                PausePreviewPopup pausePreviewPopup = new PausePreviewPopup();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("PauseOrderPreview", result.result);
                                pausePreviewPopup.setArguments(bundle);
                                pausePreviewPopup.show(getSupportFragmentManager(), "pausePreviewPopup");
                                break;
                            default:
                                // Unlike the submit path, the failure dialog here appends the
                                // message code in parentheses.
                                ShowInfoDialog.newInstance(result.msgText + "\n(" + result.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                break;
                        }

                    }
                }));
    }

    /**
     * Converts epoch-second timestamps to formatted dates joined by commas, so two days become
     * "d1,d2": each date is appended with a trailing comma and the last comma is cut off. It
     * expects at least one entry, since with none lastIndexOf returns -1 and substring(0, -1)
     * throws.
     */
    private String formatDate(List<Long> selectedDates) {
        StringBuilder dateSb = new StringBuilder();
        for (int i = 0; i < selectedDates.size(); i++) {
            // The stored values are seconds, so they are multiplied by 1000 to give format the
            // milliseconds it expects.
            dateSb.append(simpleDateFormat.format(selectedDates.get(i) * 1000) + ",");
        }
        return dateSb.toString().substring(0, dateSb.toString().lastIndexOf(","));
    }

    /**
     * Same comma join for strings, so ["a","b"] gives "a,b"; it also needs a non-empty list for
     * the trailing-comma trim.
     */
    private String formatArray2Str(List<String> dateArray) {
        StringBuilder dateSb = new StringBuilder();
        for (int i = 0; i < dateArray.size(); i++) {
            dateSb.append(dateArray.get(i) + ",");
        }
        return dateSb.toString().substring(0, dateSb.toString().lastIndexOf(","));
    }

    /**
     * Fetches the pausable days for this item; the results fill dateAvail, the range hint and the
     * calendar adapter.
     */
    private void getDate() {
        mCompositeSubscription.add(pauseApi.getDate(GlobalHttpConfig.PID,GlobalHttpConfig.UID,GlobalHttpConfig.TID,GlobalHttpConfig.PIN,orderItemInfo.orderId,getDate)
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
                        // On success the loading popup is dismissed here, after onNext has run.
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        LogUtils.e(e);
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                    }

                    @Override
                    public void onNext(DataResult<List<GetDateResponse>> stringDataResult) {
                        dateResponse = stringDataResult.result;

                        // Copies each response's date, in seconds, into dateAvail in server order.
                        for (GetDateResponse it : dateResponse) {
                            dateAvail.add(it.getDate());
                        }

                        // The hint shows the first and last pausable days as the range, so it
                        // relies on the server listing days in order.
                        if (dateAvail != null && dateAvail.size() != 0) {
                            tvHint.setText("请选择" + simpleDateFormat.format(dateAvail.get(0) * 1000) + "到" + simpleDateFormat.format(dateAvail.get(dateAvail.size() - 1) * 1000));
                        }

                        // The adapter is created only after dateAvail is filled, because each
                        // calendar row is built with that list.
                        adapter = new MyCalendarListAdapter(MyApplication.app(), listDate);

                        listView.setAdapter(adapter);

                    }
                }));
    }

    /**
     * Callback from a calendar row: the date string is parsed with simpleDateFormat and reduced to
     * seconds to match dateAvail. Days outside dateAvail are ignored; an available day is toggled
     * in or out of selectedDates, then the list is refreshed so that the rows redraw the
     * selection.
     */
    @Override
    public void onDaySelectListener(View view, String date) {
        try {
            Long theDate = simpleDateFormat.parse(date).getTime() / 1000;
            if (dateAvail.contains(theDate)) {
                // theDate is a boxed Long, so remove resolves to remove(Object) and drops the
                // matching day instead of treating the value as an index.
                if (selectedDates.contains(theDate))
                    selectedDates.remove(theDate);
                else
                    selectedDates.add(theDate);

                adapter.update(selectedDates);
            }
        } catch (ParseException e) {
            LogUtils.e(e);
        }
    }

    /**
     * Each row is one month of the calendar, keyed by a date string from getDateList.
     */
    class MyCalendarListAdapter extends BaseAdapter {

        public Context context;
        public List<String> listDate;
        private List<Long> selectDates;

        public MyCalendarListAdapter(Context context, List<String> listDate) {
            this.context = context;
            this.listDate = listDate;
        }

        @Override
        public int getCount() {
            return listDate.size();
        }

        /**
         * Returns the position itself rather than the row's date string.
         */
        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A new PauseCalendar is built for every request instead of reusing view; it gets
         * dateAvail, the month's date parsed from listDate, and this activity as its day-select
         * listener.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            c1 = new PauseCalendar(context, dateAvail);
            Date date = null;
            try {
                // If parsing fails, the error is only logged and setTheDay receives null.
                date = simpleDateFormat.parse(listDate.get(position));
            } catch (ParseException e) {
                LogUtils.e(e);
            }
            c1.setTheDay(date);
            c1.setOnDaySelectListener(PauseActivity.this);

            // Rows read the activity's selectedDates directly, so every redraw shows the current
            // selection.
            if (null != selectedDates)
                c1.gridViewAdapter.setAll(selectedDates);
            return c1;
        }

        /**
         * Stores the list and calls notifyDataSetChanged, which makes the ListView call getView
         * again and rebuild the rows with the new selection.
         */
        public void update(List<Long> selectedDates) {
            selectDates = selectedDates;
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the month strings that the calendar list shows, starting from the current month;
     * date.getMonth() is zero-based, hence the +1. From July to September the first entry is
     * today's full date formatted by simpleDateFormat, followed by the first of each following
     * month; from October to December the list starts at the first of the current month. Months
     * past December switch to the next year: in November it gives yyyy-11-01, yyyy-12-01, then
     * (yyyy+1)-01-01 through (yyyy+1)-04-01, six entries where every other month gives seven.
     */
    @SuppressLint("SimpleDateFormat")
    public List<String> getDateList() {
        List<String> list = new ArrayList<String>();
        Date date = new Date();

        int nowMon = (date.getMonth() + 1);
        String yyyy = sd1.format(date);
        sd2.format(date);

        if (nowMon == 7) {
            list.add(simpleDateFormat.format(date));//now time
            list.add(yyyy + "-" + "8" + "-" + "01");
            list.add(yyyy + "-" + "9" + "-" + "01");
            list.add(yyyy + "-" + "10" + "-" + "01");
            list.add(yyyy + "-" + "11" + "-" + "01");
            list.add(yyyy + "-" + "12" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "01" + "-" + "01");
        } else if (nowMon == 8) {
            list.add(simpleDateFormat.format(date));//now time
            list.add(yyyy + "-" + "9" + "-" + "01");
            list.add(yyyy + "-" + "10" + "-" + "01");
            list.add(yyyy + "-" + "11" + "-" + "01");
            list.add(yyyy + "-" + "12" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "01" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "02" + "-" + "01");
        } else if (nowMon == 9) {
            list.add(simpleDateFormat.format(date));//now time
            list.add(yyyy + "-" + "10" + "-" + "01");
            list.add(yyyy + "-" + "11" + "-" + "01");
            list.add(yyyy + "-" + "12" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "01" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "02" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "03" + "-" + "01");
        } else if (nowMon == 10) {
            list.add(yyyy + "-" + "10" + "-" + "01");
            list.add(yyyy + "-" + "11" + "-" + "01");
            list.add(yyyy + "-" + "12" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "01" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "02" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "03" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "04" + "-" + "01");
        } else if (nowMon == 11) {
            list.add(yyyy + "-" + "11" + "-" + "01");
            list.add(yyyy + "-" + "12" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "01" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "02" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "03" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "04" + "-" + "01");
        } else if (nowMon == 12) {
            list.add(yyyy + "-" + "12" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "01" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "02" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "03" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "04" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "05" + "-" + "01");
            list.add((Integer.parseInt(yyyy) + 1) + "-" + "06" + "-" + "01");

        } else {
            // January to June: seven months counted from the current one all fall in the same
            // year, so the year never changes; in March this gives yyyy-03-01 through yyyy-09-01.
            list.add(yyyy + "-" + getMon(nowMon) + "-" + "01");
            list.add(yyyy + "-" + getMon(nowMon + 1) + "-" + "01");
            list.add(yyyy + "-" + getMon(nowMon + 2) + "-" + "01");
            list.add(yyyy + "-" + getMon(nowMon + 3) + "-" + "01");
            list.add(yyyy + "-" + getMon(nowMon + 4) + "-" + "01");
            list.add(yyyy + "-" + getMon(nowMon + 5) + "-" + "01");
            list.add(yyyy + "-" + getMon(nowMon + 6) + "-" + "01");
        }
        return list;
    }

    /**
     * Pads a month number to two digits, so 3 gives "03" and 11 gives "11".
     */
    public String getMon(int mon) {//获取显示的月份
        String month;
        if (mon < 10) {
            month = "0" + mon;
        } else {
            month = "" + mon;
        }

        return month;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes the pending network calls and the bus listener, so their callbacks do
        // not reach this destroyed activity.
        mCompositeSubscription.clear();
    }

    @Override
    public void back(View v) {
        // Routes the back action through onBackPressed, so it behaves like the system back key.
        onBackPressed();
    }
}
