/*
 * Shows the delivery calendar for one order item. It reads the item, address and request body from
 * intent extras, fills the header, and requests the calendar over Retrofit and RxJava, cancelling
 * the request in onDestroy. On a "000" reply, freshView sets the milkman and contact labels, picks
 * the first schedule day, and builds a list of month strings for a ListView. Each row of that list
 * is a new OrderCalendar over the first item's schedule. The call button dials the milkman when a
 * number arrived, and otherwise opens a phone-number popup.
 */
package com.tellazo.personal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.OrderCenterHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.OrderCalendarReq;
import com.tellazo.personal.model.entity.OrderCalendarResult;
import com.tellazo.personal.model.entity.OrderItemInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.popup.PhoneNumPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.DateFormatUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 日历界面
 */
public class OrderCalendarActivity extends BaseActivity {
    private TextView mTxtviewOnlineService;
    private ListView listView;
    private TextView tvProductName;
    private TextView tvConsignee;
    private TextView tvSendAddress;
    private TextView tvProductPrice;
    private TextView tvUnitQuantity;
    private TextView tvMilkMan;
    private TextView tvCall;
    private ImageView imgProduct;
    /**
     * Holds the most recently built month view and is overwritten on each getView.
     */
    private OrderCalendar c1;
    List<String> listDate;
    /**
     * Formats the year in the fixed GMT+8 zone, whatever the device zone is. getDateList uses it
     * to prefix every month string.
     */
    SimpleDateFormat sd1;
    SimpleDateFormat sd2;
    private CompositeSubscription mCompositeSubscription;
    private OrderCenterHttp orderCenterHttp;
    /**
     * Stays null unless the reply has both a milkman and a telephone; the call button checks it to
     * choose between dialing and the popup.
     */
    private String tel;
    private List<Long> dateNoSend;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_calendar);
        listView = (ListView) findViewById(R.id.listView);
        tvProductName = findTv(R.id.txtview_item_order_calendar_product_name);
        tvConsignee = findTv(R.id.txtview_item_order_calendar_consignee);
        tvSendAddress = findTv(R.id.txtview_item_order_calendar_send_address);
        tvProductPrice = findTv(R.id.txtview_item_order_calendar_product_price);
        tvUnitQuantity = findTv(R.id.txtview_item_order_calendar_unit_quantity);
        tvMilkMan = findTv(R.id.txtview_item_order_calendar_milk_man);
        tvCall = findTv(R.id.txtview_item_order_calendar_call);
        imgProduct = findIv(R.id.imgview_item_order_calendar_product_img);
        tvCall = findTv(R.id.txtview_item_order_calendar_call);
        mTxtviewOnlineService = (TextView) findViewById(R.id.txtview_online_service);
    }

    @Override
    protected void initData() {
        sd1 = new SimpleDateFormat("yyyy");
        sd1.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        sd2 = new SimpleDateFormat("dd");
        sd2.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // The header is filled only when orderItemInfo is present. orderSelectedInfo.address is
        // read in the same block, so it must be present too.
        OrderItemInfo orderItemInfo = (OrderItemInfo) getIntent().getSerializableExtra("OrderItemInfo");
        OrderSelectedInfo orderSelectedInfo = (OrderSelectedInfo) getIntent().getSerializableExtra("orderSelectedInfo");
        if (orderItemInfo != null) {
            tvProductName.setText(orderItemInfo.itemDescription);
            tvProductPrice.setText("¥" + orderItemInfo.unitPrice);
            tvUnitQuantity.setText("x" + orderItemInfo.unitQuntity);
            tvConsignee.setText("收货人:\t" + orderSelectedInfo.address.toName);
            // Glide loads the image from the base URL plus the item's relative path, showing the
            // same default drawable while loading and on error.
            Glide.with(this).load(GlobalConstants.IMG_URL_BASE + orderItemInfo.imageUrl).asBitmap().placeholder(R.mipmap.product_default_x).error(R.mipmap.product_default_x).into(imgProduct);
            tvSendAddress.setText("配送地址:\t" + orderSelectedInfo.address.address);
        }
        OrderCalendarReq calendarReq = (OrderCalendarReq) getIntent().getSerializableExtra("OrderCalendarReq");
        mCompositeSubscription = new CompositeSubscription();
        orderCenterHttp = GlobalRetrofit.getRetrofitDev().create(OrderCenterHttp.class);
        // The request runs on an IO thread and its results arrive on the main thread, so the
        // callbacks can touch views. Adding it to the composite lets onDestroy cancel it.
        mCompositeSubscription.add(orderCenterHttp.getOrderCalendar(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, calendarReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<OrderCalendarResult>>() {
                               @Override
                               public void onStart() {
                                   // Shows the loading popup when the subscriber starts;
                                   // onCompleted and onError both dismiss it.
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
                               public void onNext(DataResult<OrderCalendarResult> result) {
                                   // Only "000" counts as success; any other code shows a dialog
                                   // with the server text and the code in parentheses.
                                   switch (result.msgCode) {
                                       case "000":
                                           OrderCalendarResult calendarResult = result.result;
                                           freshView(calendarResult);
                                           break;
                                       default:
                                           ShowInfoDialog.newInstance(result.msgText + "\n(" + result.msgCode + ")", "确定").show(getSupportFragmentManager(), "info");
                                           break;
                                   }
                               }
                           }

                ));
    }

    /**
     * A null result leaves the screen unchanged. If the milkman or telephone is empty, the labels
     * fall back to customer service and tel is not set.
     */
    private void freshView(OrderCalendarResult calendarResult) {
        if (calendarResult != null) {
            if (TextUtils.isEmpty(calendarResult.milkman) || TextUtils.isEmpty(calendarResult.telephone)) {
                tvMilkMan.setText("随心订客服");
                tvCall.setText("联系客服");
            } else {
                tvMilkMan.setText("送奶员：" + calendarResult.milkman);
                tvCall.setText("联系送奶员");
                tel = calendarResult.telephone;
            }
            // Only the first item's schedule is used, both for the start month and for every month
            // view.
            Date firstDay = get1stDay(calendarResult);
            listDate = getDateList(firstDay);
            listView.setAdapter(new OrderCalendarListAdapter(MyApplication.app(), listDate, calendarResult.itemBo.get(0)));
        }
    }

    /**
     * Picks the first delivered day, or else the first undelivered day, or else now. Server values
     * are epoch seconds, so they are multiplied by 1000 for Date.
     */
    private Date get1stDay(OrderCalendarResult calendarResult) {
        List<Long> sendEdCal = calendarResult.itemBo.get(0).getSendedCalendars();
        List<Long> noSendCal = calendarResult.itemBo.get(0).getNoSendCalendars();

        if (sendEdCal != null && sendEdCal.size() != 0) {
            return new Date(sendEdCal.get(0) * 1000);
        } else if (noSendCal != null && noSendCal.size() != 0) {
            return new Date(noSendCal.get(0) * 1000);
        } else {
            return new Date();
        }
    }

    /**
     * @param firstDay 第一天
     * @return 需要显示的日历日期
     */
    @SuppressLint("SimpleDateFormat")
    public List<String> getDateList(Date firstDay) {
        List<String> list = new ArrayList<>();
        Date date = firstDay;
        int nowMon = date.getMonth() + 1;
        String yyyy = sd1.format(date);
        sd2.format(date);
        if (nowMon == 7) {
            list.add(DateFormatUtils.getSimpleDateFormat().format(date));
            // Months 8 and 9 are added unpadded, e.g. "-8-01".
            list.add(yyyy + "-8" + "-01");
            list.add(yyyy + "-9" + "-01");
            list.add(yyyy + "-10" + "-01");
            list.add(yyyy + "-11" + "-01");
            list.add(yyyy + "-12" + "-01");
            // Rolls into the next year by adding 1 to the parsed year with month "-01".
            list.add((Integer.parseInt(yyyy) + 1) + "-01" + "-01");
        } else if (nowMon == 8) {
            list.add(DateFormatUtils.getSimpleDateFormat().format(date));
            list.add(yyyy + "-9" + "-01");
            list.add(yyyy + "-10" + "-01");
            list.add(yyyy + "-11" + "-01");
            list.add(yyyy + "-12" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-01" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-02" + "-01");
        } else if (nowMon == 9) {
            list.add(DateFormatUtils.getSimpleDateFormat().format(date));
            list.add(yyyy + "-10" + "-01");
            list.add(yyyy + "-11" + "-01");
            list.add(yyyy + "-12" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-01" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-02" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-03" + "-01");
        } else if (nowMon == 10) {
            list.add(yyyy + "-10" + "-01");
            list.add(yyyy + "-11" + "-01");
            list.add(yyyy + "-12" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-01" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-02" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-03" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-04" + "-01");
        } else if (nowMon == 11) {
            list.add(yyyy + "-11" + "-01");
            list.add(yyyy + "-12" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-01" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-02" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-03" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-04" + "-01");
        } else if (nowMon == 12) {
            list.add(yyyy + "-12" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-01" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-02" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-03" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-04" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-05" + "-01");
            list.add((Integer.parseInt(yyyy) + 1) + "-06" + "-01");
        } else {
            // Only months 1 to 6 reach this branch, and nowMon+6 is at most 12, so all seven
            // months stay in the same year, e.g. 4 gives 04 to 10.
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
     * Same padding as OrderCalendar.getMonth, e.g. 5 becomes "05".
     */
    public String getMon(int mon) {
        String month;
        if (mon < 10)
            month = "0" + mon;
        else
            month = "" + mon;
        return month;
    }

    /**
     * Turns each month string into a freshly built OrderCalendar row; getItem returns the position
     * instead of the string.
     */
    class OrderCalendarListAdapter extends BaseAdapter {
        private Context context;
        private List<String> listDate;
        private OrderCalendarResult.ItemBo orderCalendarResult;

        public OrderCalendarListAdapter(Context context, List<String> listDate, OrderCalendarResult.ItemBo orderCalendarResult) {
            this.context = context;
            this.listDate = listDate;
            this.orderCalendarResult = orderCalendarResult;
        }

        @Override
        public int getCount() {
            return listDate.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Views are not reused: every call builds a new OrderCalendar from the same ItemBo and
            // stores it in c1.
            c1 = new OrderCalendar(context, orderCalendarResult);
            Date date = null;
            try {
                // A parse failure is logged and leaves date null before it is passed to setTheDay.
                date = DateFormatUtils.getSimpleDateFormat().parse(listDate.get(position));
            } catch (ParseException e) {
                LogUtils.e(e);
            }
            c1.setTheDay(date);
            return c1;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a request still in flight so its callbacks do not run against a destroyed
        // activity.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no milkman number from the reply, a popup is shown instead of a direct
                // call.
                if (TextUtils.isEmpty(tel)) {
                    PhoneNumPopup.newInstance().show(getSupportFragmentManager(), "");
                } else {
                    GeneralUtils.call(tel, getApplicationContext());
                }
            }
        });
        mTxtviewOnlineService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserServiceActivity.class);
            }
        });
    }
}
