/*
 * Lets the user pick a delivery start and end date on a scrolling multi-month calendar for one
 * shopping-cart item, then broadcasts the chosen range. The fragment arguments supply the
 * deliverable days and the item's send info. initData builds the outgoing event and the default
 * range, and init fills the month list and asks the server for the total quantity in that range.
 * Each day tap in onDaySelectListener moves the shared fields inday/outday (selection in progress)
 * and sp_inday/sp_outday (committed range), redraws the months through adapter.update, and
 * refetches the count once an end date is set. The confirm click copies the committed range into
 * the event and sends it on the RxBus.
 */
package com.tellazo.personal.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.ShopCartApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.ModifyShopCartEvent;
import com.tellazo.personal.model.HttpReqBody.GetCountByCartItem;
import com.tellazo.personal.model.HttpReqBody.UpdateSendInfo;
import com.tellazo.personal.model.entity.CountByCartItem;
import com.tellazo.personal.model.entity.DeliverTimeStamp;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DateFormatUtils;
import com.tellazo.personal.utils.DecimalCalculate;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.CalendarView.MyCalendar;
import com.jakewharton.rxbinding.view.RxView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Registered as the day-tap listener on every MyCalendar that the list adapter builds, so taps in
 * any month reach onDaySelectListener here.
 */
public class ShopCartCalendarPopup extends BasePopup implements MyCalendar.OnDaySelectListener{
    private SimpleDateFormat simpleDateFormat,yearFormat,dayFormat;
    private Date date;
    /**
     * sp_inday/sp_outday hold the committed range that is sent in the count request and the
     * confirm event. An empty sp_outday means only a start has been picked.
     */
    private String nowday,sp_inday = "", sp_outday = "";
    /**
     * A non-empty inday means a start was tapped and an end tap is awaited. It is cleared once an
     * end is accepted, so the next tap starts a new range.
     */
    private String inday,outday;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; 1E3 makes the product a double, so the cast is needed.
     */
    private long dayMillis = (long) (24 * 60 * 60 * 1E3);
    private TextView hint, btnConfirm;
    private ListView listView;
    private MyCalendar myCalendar;
    private View calendarView;
    private LinearLayout linearLayout;
    private MyCalendarListAdapter adapter;
    private DeliverTimeStamp deliverTimeStamp;
    /**
     * Passed unchanged to each MyCalendar the adapter builds; it stays false in this class.
     */
    private boolean isDCG=false;

    private CompositeSubscription mCompositeSubscription;
    private UpdateSendInfo mUpdateSendInfo;
    private ShopCartApi shopCartApi;
    private ModifyShopCartEvent modifyShopCartEvent;
    /**
     * Multiplied by the server's total quantity to give the amount shown under the calendar.
     */
    private double unitPrice;
    private TextView textViewAmount;

    private RxBus mRxBus;

    //最短订购天数
    private int minOrderDuration = 7;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the base popup uses the returned view as the
        // content.
        calendarView = inflater.inflate(R.layout.popup_calendar, container, false);
        listView = (ListView) calendarView.findViewById(R.id.listView);
        hint = (TextView) calendarView.findViewById(R.id.txtView_hint);
        btnConfirm = (TextView) calendarView.findViewById(R.id.btn_confirm);
        textViewAmount = (TextView) calendarView.findViewById(R.id.txtView_amount);
        return calendarView;
    }

    @Override
    protected void initData() {
        mCompositeSubscription=new CompositeSubscription();
        shopCartApi=GlobalRetrofit.getRetrofitDev().create(ShopCartApi.class);
        mRxBus=RxBus.EventBus();

        // Expects arguments carrying both "default_date" and "mUpdateSendInfo"; the code below
        // dereferences both without checks.
        Bundle bundle = getArguments();
        deliverTimeStamp = (DeliverTimeStamp) bundle.getSerializable("default_date");
        mUpdateSendInfo= (UpdateSendInfo) bundle.getSerializable("mUpdateSendInfo");
        // Any exception while parsing, for example a non-numeric string, falls back to 7 days.
        try {
            minOrderDuration = Integer.parseInt(mUpdateSendInfo.productSendInfo.minOrderDuration);
        } catch (Exception e) {
            //默认起始天数
            minOrderDuration = 7;
        }

        // Pre-filled with the item's identifying and shipping fields; only the two dates are added
        // later, on confirm.
        modifyShopCartEvent=new ModifyShopCartEvent();
        modifyShopCartEvent.itemSeqId=mUpdateSendInfo.itemSeqId;
        modifyShopCartEvent.productId=mUpdateSendInfo.productSendInfo.productId;
        modifyShopCartEvent.unitQuantity=mUpdateSendInfo.productSendInfo.unitQuantity;
        modifyShopCartEvent.shipModuleId=mUpdateSendInfo.productSendInfo.shipModuleId;
        modifyShopCartEvent.shipModuleName=mUpdateSendInfo.productSendInfo.shipModuleName;
        modifyShopCartEvent.shipModuleStr=mUpdateSendInfo.productSendInfo.shipModuleStr;
        modifyShopCartEvent.shipModuleType=mUpdateSendInfo.productSendInfo.shipModuleType;
        modifyShopCartEvent.cityCode=mUpdateSendInfo.cityCode;
        modifyShopCartEvent.useSpmPrice=mUpdateSendInfo.productSendInfo.useSpmPrice;

        unitPrice=mUpdateSendInfo.unitPrice;

        simpleDateFormat = DateFormatUtils.getSimpleDateFormat();
        // Default dates arrive as epoch seconds and are scaled to milliseconds; the 1000L keeps
        // the product in long arithmetic.
        sp_inday = simpleDateFormat.format(deliverTimeStamp.getDefStartDate() * 1000L);
        sp_outday = simpleDateFormat.format(deliverTimeStamp.getDefEndtDate() * 1000L);
        nowday = simpleDateFormat.format(new Date());
        // Year and day formatters are pinned to GMT+8, while the month in getDateList comes from
        // the device's default zone.
        yearFormat = new SimpleDateFormat("yyyy");
        yearFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        dayFormat = new SimpleDateFormat("dd");
        dayFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        hint.setText("从" + sp_inday + "到" + sp_outday + "配送");
        // Runs after sp_inday/sp_outday are set, so the first list render and the first count
        // request both use the default range.
        init();


    }

    private void init(){
        List<String> listDate = getDateList();
        adapter = new MyCalendarListAdapter(MyApplication.app(), listDate);
        listView.setAdapter(adapter);

        // Fetches the quantity and amount for the default range before the user taps anything.
        setQuantityAndPrice();
    }

    @Override
    protected void initListener() {
        mCompositeSubscription.add(RxView.clicks(btnConfirm).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // When only a start has been chosen, sp_outday is empty, so the popup
                        // closes without sending anything.
                        if (TextUtils.isEmpty(sp_inday) || TextUtils.isEmpty(sp_outday)) {
                            dismiss();
                        } else {
                            modifyShopCartEvent.startDate = sp_inday;
                            modifyShopCartEvent.endate = sp_outday;

                            // The event is dispatched only when something is subscribed; otherwise
                            // the selection is dropped on dismiss.
                            if (mRxBus.hasObservers()){
                                mRxBus.dispatchEvent(modifyShopCartEvent);
                            }
                            dismiss();
                        }
                    }
                }
        ));
    }

    // 点击某个日期执行的回调
    @Override
    public void onDaySelectListener(View v, String day) {

        //如果该日期没有排送，该日期不被选中
        try {
            // The deliverable list holds epoch seconds, so the parsed millisecond time is divided
            // by 1000 before lookup. If parsing fails, the exception is logged and the tap is
            // handled as if the day were deliverable.
            if (!deliverTimeStamp.getDeliverDateList().contains(simpleDateFormat.parse(day).getTime() / 1000L)) {
                return;
            }
        } catch (ParseException e) {
            LogUtils.e(e);
        }

        // Takes the day part of a "yyyy-MM-dd" string and strips the leading zero for single
        // digits, so "2024-03-05" shows "5".
        String dateDay = day.split("-")[2];
        if (Integer.parseInt(dateDay) < 10) {
            dateDay = day.split("-")[2].replace("0", "");
        }

        TextView txtViewDay = (TextView) v.findViewById(R.id.tv_calendar_day);
        TextView txtViewCal = (TextView) v.findViewById(R.id.tv_calendar);

        // First tap of a range: it marks the cell as the start and waits for an end tap.
        if (TextUtils.isEmpty(inday)) {
            txtViewDay.setText(dateDay);
            txtViewCal.setText("开始");
            hint.setText("请选择结束配送日期");
            btnConfirm.setText("取消");
            v.setBackgroundColor(Color.parseColor("#0054A6"));
            txtViewDay.setTextColor(Color.WHITE);
            inday = day;
            sp_inday = inday;
            sp_outday = "";
            // Setting outday to the same day makes adapter.update pass a one-day range, so only
            // the start cell is highlighted.
            outday  = day;
            adapter.update();
            hint.setText(sp_inday + "开始，请选择结束日期");
            // The amount is cleared and no request is sent because the range is incomplete.
            textViewAmount.setText("");
            return;
        }

        // A start already exists; this tap either restarts the range or sets its end.
        try {
            //当前点击日期小于开始日期，就清空之前选中的日期，只选中当前日期
            if (simpleDateFormat.parse(day).getTime() < simpleDateFormat.parse(inday).getTime()) {
                // A tap earlier than the current start replaces it as the new start, resetting
                // exactly as the first-tap branch does.
                txtViewDay.setText(dateDay);
                txtViewCal.setText("开始");
                hint.setText("请选择结束配送日期");
                btnConfirm.setText("取消");
                v.setBackgroundColor(Color.parseColor("#0054A6"));
                txtViewDay.setTextColor(Color.WHITE);
                inday = day;
                sp_inday = inday;
                sp_outday = "";
                outday = day;
                adapter.update();
            } else {
                //日期差不得小于 minOrderDuration - 1 天
                if (simpleDateFormat.parse(day).getTime() - simpleDateFormat.parse(inday).getTime()
                        < dayMillis * (minOrderDuration - 1)) {
                    // Returning here keeps inday, so the user can tap another end day without
                    // reselecting the start.
                    Toast.makeText(MyApplication.app(), "结束日期必须大于开始日期" + (minOrderDuration - 1) + "天", Toast.LENGTH_SHORT).show();
                    return;
                }

                //实际订单时间距今日大于60天 将无法使用支付宝支付
                long user_select_inday_millis = GeneralUtils.dateStrToLong(outday);
                long now_millis = AppLocalUtils.getTimesmorning() * 1000L;
                // Whole days from today's midnight are found by integer division; a 61.5-day gap
                // gives 61, which is over 60 and shows the warning.
                long add_days = (user_select_inday_millis - now_millis) / dayMillis;
                if (add_days > 60) {
                    // Only warns; the selection still goes ahead.
                    GeneralUtils.showToast("实际订结束时间距今日大于60天，将无法用支付宝支付");
                }

                txtViewDay.setText(dateDay);
                txtViewCal.setText("结束");
                btnConfirm.setText("确定");
                // Commit the end, refetch the total for the new range, and clear inday so the next
                // tap begins a fresh range.
                outday = day;
                sp_outday = outday;
                adapter.update();
                hint.setText(sp_inday + "到" + sp_outday);
                setQuantityAndPrice();
                inday = "";
            }

        } catch (ParseException e) {
            LogUtils.e(e);
        }
    }

    /**
     * Builds one "first of month" date string per calendar page, starting at the current month.
     * For July to September the first entry is today's full date rather than the 1st, and November
     * yields six entries instead of seven.
     */
    @SuppressLint("SimpleDateFormat")
    public List<String> getDateList() {
        List<String> list = new ArrayList<>();
        Date date = new Date();
        int nowMon = date.getMonth() + 1;
        String yyyy = yearFormat.format(date);
        dayFormat.format(date);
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
            // For January to June, nowMon + 6 is at most 12, so all seven months stay in the
            // current year and need no year rollover; in March this gives yyyy-03-01 through
            // yyyy-09-01.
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
     * Zero-pads a month number to two digits: 3 gives "03", and 12 stays "12".
     */
    public String getMon(int nowMon) {
        String mon = "";
        if (nowMon < 10) {
            mon = "0" + nowMon + "";
        } else {
            mon = nowMon + "";
        }
        return mon;
    }

    /**
     * One list row per month; each row is a freshly built MyCalendar for that month.
     */
    class MyCalendarListAdapter extends BaseAdapter {

        /**
         * Snapshot of the popup's inday/outday, taken in update(); both stay null until the first
         * tap.
         */
        public String inDay, outDay;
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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new MyCalendar is built on every call instead of reusing convertView, so the
            // myCalendar field always points to the row built last.
            myCalendar = new MyCalendar(context, deliverTimeStamp, isDCG, false);
            Date date = null;
            try {
                // If parsing fails, date stays null and is passed to setTheDay as is.
                date = simpleDateFormat.parse(listDate.get(position));
            } catch (ParseException e) {
                LogUtils.e(e);
            }
            // The committed range is applied first; a non-null in-progress selection then
            // overrides it on the grid adapter below.
            if (!"".equals(sp_inday)) {
                myCalendar.setInDay(sp_inday);
            }
            if (!"".equals(sp_outday)) {
                myCalendar.setOutDay(sp_outday);
            }
            myCalendar.setTheDay(date);
            myCalendar.setOnDaySelectListener(ShopCartCalendarPopup.this);
            if (inDay != null && outDay != null) {
                myCalendar.gridViewAdapter.inday = inDay;
                myCalendar.gridViewAdapter.outday = outDay;
                myCalendar.gridViewAdapter.notifyDataSetChanged();
            }
            return myCalendar;
        }

        /**
         * Copies the current selection into the adapter and redraws every visible month with it.
         */
        public void update() {
            inDay = inday;
            outDay = outday;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the confirm-click stream and any pending count request, so callbacks don't
        // touch the view after the popup is destroyed.
        mCompositeSubscription.clear();
    }


    /**
     * Requests the total quantity for the current sp_inday..sp_outday range and shows quantity ×
     * unitPrice. The loading popup assumes the host activity is a BaseActivity.
     */
    private void setQuantityAndPrice(){
        mCompositeSubscription.add(shopCartApi.getCountByCartItem(
                GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                new GetCountByCartItem(
                        sp_inday,
                        sp_outday,
                        modifyShopCartEvent.shipModuleType,
                        modifyShopCartEvent.shipModuleId,
                        modifyShopCartEvent.shipModuleName,
                        modifyShopCartEvent.unitQuantity)
        ).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<CountByCartItem>>() {
                    @Override
                    public void onStart() {
                        ((BaseActivity) getActivity()).showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        ((BaseActivity) getActivity()).dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) getActivity()).dismissLoadingPopup();
                        GeneralUtils.showToast("服务器异常，请稍后再试");
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<CountByCartItem> typeTabDataResult) {
                        // Only message code "000" updates the text; any other code leaves the
                        // amount line unchanged.
                        switch (typeTabDataResult.msgCode) {
                            case "000":
                                // Two decimals with a forced '.' separator, so the amount reads
                                // like "42.00" in any locale.
                                DecimalFormat df = new DecimalFormat("0.00");
                                DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                                dfs.setDecimalSeparator('.');
                                df.setDecimalFormatSymbols(dfs);
                                double toatalAmount= DecimalCalculate.mul(typeTabDataResult.result.getTotalQuantity(),unitPrice);

                                SpannableStringBuilder spanString=new SpannableStringBuilder("总份数:"+typeTabDataResult.result.getTotalQuantity()+"份,合计金额:¥"+df.format(toatalAmount));
                                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.RED);
                                ForegroundColorSpan span2 = new ForegroundColorSpan(Color.RED);
                                // "总份数:" is 4 characters, so the quantity starts at index 4. With
                                // a quantity of 12 the first span covers 4..6.
                                spanString.setSpan(span1,4,4+(typeTabDataResult.result.getTotalQuantity()+"").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The 7 skips "份,合计金额:" and the +1 takes in "¥". For a quantity of
                                // 12 and an amount of "42.00", the second span runs from 13 to 19
                                // and covers "¥42.00".
                                spanString.setSpan(span2,4+(typeTabDataResult.result.getTotalQuantity()+"").length()+7,4+(typeTabDataResult.result.getTotalQuantity()+"").length()+7+df.format(toatalAmount).length()+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                                ShopCartCalendarPopup.this.textViewAmount.setText(spanString);
                                break;
                        }
                    }
                }));

    }



}
