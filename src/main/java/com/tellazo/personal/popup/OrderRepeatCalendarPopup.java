/*
 * Shows a scrollable list of month calendars in a popup so the user can pick a start and end
 * delivery date for a cart item, then sends the chosen range as a ModifyShopCartEvent over RxBus.
 * initData reads the deliverable dates and the default range from the fragment arguments, fills
 * the event from the item's send info and builds the month list. The adapter builds one MyCalendar
 * per month and registers the popup as its day listener. Taps in onDaySelectListener run a
 * two-step start/end selection held in inday/outday and sp_inday/sp_outday, then refresh the
 * adapter so the months are rebuilt showing the range. The confirm button sends the range, or only
 * dismisses if the range is incomplete.
 */
package com.tellazo.personal.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.tellazo.personal.api.ShopCartApi;
import com.tellazo.personal.model.Event.ModifyShopCartEvent;
import com.tellazo.personal.model.HttpReqBody.GetCountByCartItem;
import com.tellazo.personal.model.HttpReqBody.UpdateSendInfo;
import com.tellazo.personal.model.entity.DeliverTimeStamp;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.CalendarView.MyCalendar;
import com.jakewharton.rxbinding.view.RxView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class OrderRepeatCalendarPopup extends BasePopup implements
        MyCalendar.OnDaySelectListener {
    private TextView hint;
    private TextView btnConfirm;

    private ShopCartApi shopCartApi;
    private CompositeSubscription mCompositeSubscription;

    private RxBus mRxBus;

    private String nowday;
    /**
     * inday holds the pending start while the user is picking. Null (before the first tap) or
     * empty (after a completed range) means the next accepted tap starts a new range.
     */
    private String inday;
    /**
     * outday tracks the last start or end tapped, and update() passes it to the adapter together
     * with inday.
     */
    private String outday;
    /**
     * sp_inday and sp_outday hold the range that confirm sends and that each calendar highlights.
     * They begin as the default range from the arguments, and sp_outday is emptied while an end is
     * still missing.
     */
    private String sp_inday;
    private String sp_outday;

    private DeliverTimeStamp deliverTimeStamp;
    private UpdateSendInfo mUpdateSendInfo;
    private ModifyShopCartEvent modifyShopCartEvent;

    private SimpleDateFormat simpleDateFormat;

    /**
     * Milliseconds in one day: 1000 × 86,400 = 86,400,000. It is used both for the minimum range
     * length and for the distance from today.
     */
    private long nd = 1000 * 24 * 60 * 60;
    private GetCountByCartItem getCountByCartItem;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        calendarView = inflater.inflate(R.layout.popup_calendar, container, false);

        listView = (ListView) calendarView.findViewById(R.id.listView);
        hint = (TextView) calendarView.findViewById(R.id.txtView_hint);
        btnConfirm = (TextView) calendarView.findViewById(R.id.btn_confirm);
        return calendarView;
    }

    private View calendarView;
    private ListView listView;
    private MyCalendar c1;

    private SimpleDateFormat sd1;
    private SimpleDateFormat sd2;

    private Date date;

    @Override
    protected void initData() {
        mCompositeSubscription = new CompositeSubscription();
        shopCartApi = GlobalRetrofit.getRetrofitDev().create(ShopCartApi.class);
        mRxBus = RxBus.EventBus();

        // getSerializable gives null for a missing key, so both entries are required: a missing
        // mUpdateSendInfo throws at the first field copy, and a missing default_date throws when
        // the default dates are formatted.
        Bundle bundle = getArguments();
        deliverTimeStamp = (DeliverTimeStamp) bundle.getSerializable("default_date");
        mUpdateSendInfo = (UpdateSendInfo) bundle.getSerializable("mUpdateSendInfo");
        // The event is filled with the item's identity and shipping module here, so the confirm
        // handler only has to add the two dates.
        modifyShopCartEvent = new ModifyShopCartEvent();
        modifyShopCartEvent.itemSeqId = mUpdateSendInfo.itemSeqId;
        modifyShopCartEvent.productId = mUpdateSendInfo.productSendInfo.productId;
        modifyShopCartEvent.unitQuantity = mUpdateSendInfo.productSendInfo.unitQuantity;
        modifyShopCartEvent.shipModuleId = mUpdateSendInfo.productSendInfo.shipModuleId;
        modifyShopCartEvent.shipModuleName = mUpdateSendInfo.productSendInfo.shipModuleName;
        modifyShopCartEvent.shipModuleStr = mUpdateSendInfo.productSendInfo.shipModuleStr;
        modifyShopCartEvent.shipModuleType = mUpdateSendInfo.productSendInfo.shipModuleType;
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        // The default dates are in epoch seconds, hence × 1000 before formatting; for example,
        // 1,700,000,000 s becomes 1,700,000,000,000 ms.
        sp_inday = simpleDateFormat1.format(deliverTimeStamp.getDefStartDate() * 1000L);
        sp_outday = simpleDateFormat1.format(deliverTimeStamp.getDefEndtDate() * 1000L);

        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        nowday = simpleDateFormat.format(new Date());

        // sd1 and sd2 extract the year and day-of-month strings for getDateList. They, and
        // simpleDateFormat, must be set before init() runs below.
        sd1 = new SimpleDateFormat("yyyy");
        sd2 = new SimpleDateFormat("dd");

        init();
    }

    private MyCalendarListAdapter adapter;

    private void init() {
        List<String> listDate = getDateList();

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One list row per entry from getDateList, and each row becomes a month calendar in
        // getView.
        adapter = new MyCalendarListAdapter(MyApplication.app(), listDate);
        listView.setAdapter(adapter);

    }

    @Override
    protected void initListener() {
        mCompositeSubscription.add(RxView.clicks(btnConfirm)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // An empty date means a start was tapped but no end yet. In that case the
                        // popup closes without sending anything, which matches the button reading
                        // "取消" in that state.
                        if (TextUtils.isEmpty(sp_inday) || TextUtils.isEmpty(sp_outday)) {
                            dismiss();
                        } else {
                            // endate is the event's end-date field. The item fields were already
                            // copied into the event in initData.
                            modifyShopCartEvent.startDate = sp_inday;
                            modifyShopCartEvent.endate = sp_outday;
                            mRxBus.dispatchEvent(modifyShopCartEvent);
                            dismiss();
                        }
                    }
                }));
    }

    @Override
    public void onDaySelectListener(View view, String data) {
        try {
            // The deliverable days are compared as epoch seconds. The tapped yyyy-MM-dd is parsed
            // to local midnight and divided by 1000, and a tap on a day not in the list is
            // ignored.
            if (!deliverTimeStamp.getDeliverDateList().contains(simpleDateFormat.parse(data).getTime() / 1000)) {
                return;
            }
        } catch (ParseException e) {
            LogUtils.e(e);
        }

        // Strips the leading zero for display, so "07" becomes "7". Days from 10 upward skip this,
        // because replace would also remove their inner zeros (for example, "20" would become
        // "2").
        String day = data.split("-")[2];
        if (Integer.parseInt(day) < 10) {//去掉0
            day = data.split("-")[2].replace("0", "");
        }

        TextView v_day = (TextView) view.findViewById(R.id.tv_calendar_day);
        TextView v_de = (TextView) view.findViewById(R.id.tv_calendar);
        // With no pending start, this tap becomes the start. sp_outday is cleared so confirm acts
        // as cancel until an end is chosen.
        if (TextUtils.isEmpty(inday)) {
            v_day.setText(day);
            v_de.setText("开始");
            hint.setText("请选择结束配送日期");
            btnConfirm.setText("取消");
            view.setBackgroundColor(Color.parseColor("#0054A6"));
            v_day.setTextColor(Color.WHITE);
            inday = data;
            sp_inday = inday;
            sp_outday = "";
            outday = data;
            adapter.update();
        } else {
            try {
                // A tap earlier than the pending start replaces the start instead of forming a
                // backward range.
                if (simpleDateFormat.parse(data).getTime() < simpleDateFormat.parse(inday).getTime()) {
                    v_day.setText(day);
                    v_de.setText("开始");
                    hint.setText("请选择结束配送日期");
                    btnConfirm.setText("取消");
                    view.setBackgroundColor(Color.parseColor("#0054A6"));
                    v_day.setTextColor(Color.WHITE);
                    inday = data;
                    sp_inday = inday;
                    sp_outday = "";
                    outday = data;
                    adapter.update();
                } else {
                    // The end must be at least 6 whole days after the start. With a start on the
                    // 1st, tapping the 6th gives 5 × nd and is rejected, while the 7th gives
                    // exactly 6 × nd and is accepted.
                    if ((simpleDateFormat.parse(data).getTime() - simpleDateFormat.parse(inday).getTime()) < (nd * 6)) {
                        Toast.makeText(MyApplication.app(), "结束日期必须大于开始日期6天", Toast.LENGTH_SHORT).show();
                    } else {
                        // Integer days from the getTimesmorning() value (in seconds, so scaled by
                        // 1000) to the chosen end. 61 gives a warning and 60 does not. The warning
                        // never blocks the selection.
                        if (((GeneralUtils.dateStrToLong(data) - AppLocalUtils.getTimesmorning() * 1000L) / nd) > 60) {
                            GeneralUtils.showToast("实际订结束时间距今日大于60天，将无法用支付宝支付");
                        }
                        v_day.setText(day);
                        v_de.setText("结束");
                        btnConfirm.setText("确定");
                        outday = data;
                        sp_outday = outday;
                        adapter.update();
                        // The hint shows the accepted range as start到end.
                        hint.setText(sp_inday + "到" + sp_outday);
                        // Clearing inday after update() leaves the adapter's copy of the start in
                        // place for highlighting, while the next tap starts a new range.
                        inday = "";
                    }
                }
            } catch (ParseException e) {
                LogUtils.e(e);
            }
        }
    }


    /**
     * list 的adapter
     *
     */
    class MyCalendarListAdapter extends BaseAdapter {
        public Context context;
        public List<String> listDate;
        /**
         * These stay null until update() first runs. Only after that does getView push them into
         * each calendar's grid adapter.
         */
        public String inDay, outDay;//开始 结束日期

        public MyCalendarListAdapter(Context ctx, List<String> datas) {
            context = ctx;
            listDate = datas;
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

            // A new MyCalendar is built on every call and convertView is not reused, so each
            // notifyDataSetChanged rebuilds the month with the current range.
            c1 = new MyCalendar(context, deliverTimeStamp, false, false);

            Date date = null;
            try {
                // The entry picks the month the calendar shows. If parsing fails, date stays null
                // and null is passed to setTheDay.
                date = simpleDateFormat.parse(listDate.get(position));
            } catch (ParseException e) {
                LogUtils.e(e);
            }

            // Empty strings stand for "no value", so only range ends that are set get applied.
            // sp_outday is empty while an end is pending.
            if (!"".equals(sp_inday)) {
                c1.setInDay(sp_inday);
            }

            if (!"".equals(sp_outday)) {
                c1.setOutDay(sp_outday);
            }
            c1.setTheDay(date);
            c1.setOnDaySelectListener(OrderRepeatCalendarPopup.this);

            // The in-progress selection from update() is applied to the grid adapter after
            // setTheDay, on top of the sp_ values set above.
            if (inDay != null && outDay != null) {
                c1.gridViewAdapter.inday = inDay;
                c1.gridViewAdapter.outday = outDay;
                c1.gridViewAdapter.notifyDataSetChanged();
            }
            return c1;
        }

        /**
         * Copies the popup's current inday/outday and rebuilds the rows. onDaySelectListener calls
         * it after each accepted start or end.
         */
        public void update() {
            inDay = inday;
            outDay = outday;
            notifyDataSetChanged();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public List<String> getDateList() {
        List<String> listDate = new ArrayList<String>();
        Date date = new Date();
        int month = date.getMonth() + 1;
        String year = sd1.format(date);
        String day = sd2.format(date);
        // For July to September the first entry is today's full date, and the later months in the
        // current year are written without zero padding, such as "-8-01".
        if (month == 7) {
            listDate.add(simpleDateFormat.format(date));
            listDate.add(year + "-8-01");
            listDate.add(year + "-9-01");
            listDate.add(year + "-10-01");
            listDate.add(year + "-11-01");
            listDate.add(year + "-12-01");
            listDate.add(Integer.parseInt(year) + 1 + "-01-01");
        } else if (month == 8) {
            listDate.add(simpleDateFormat.format(date));
            listDate.add(year + "-9-01");
            listDate.add(year + "-10-01");
            listDate.add(year + "-11-01");
            listDate.add(year + "-12-01");
            listDate.add(Integer.parseInt(year) + 1 + "-01-01");
            listDate.add(Integer.parseInt(year) + 1 + "-02-01");
        } else if (month == 9) {
            listDate.add(simpleDateFormat.format(date));
            listDate.add(year + "-10-01");
            listDate.add(year + "-11-01");
            listDate.add(year + "-12-01");
            listDate.add(Integer.parseInt(year) + 1 + "-01-01");
            listDate.add(Integer.parseInt(year) + 1 + "-02-01");
            listDate.add(Integer.parseInt(year) + 1 + "-03-01");
        } else if (month == 10) {
            listDate.add(year + "-10-01");
            listDate.add(year + "-11-01");
            listDate.add(year + "-12-01");
            listDate.add(Integer.parseInt(year) + 1 + "-01-01");
            listDate.add(Integer.parseInt(year) + 1 + "-02-01");
            listDate.add(Integer.parseInt(year) + 1 + "-03-01");
            listDate.add(Integer.parseInt(year) + 1 + "-04-01");
        } else if (month == 11) {
            listDate.add(year + "-11-01");
            listDate.add(year + "-12-01");
            listDate.add(Integer.parseInt(year) + 1 + "-01-01");
            listDate.add(Integer.parseInt(year) + 1 + "-02-01");
            listDate.add(Integer.parseInt(year) + 1 + "-03-01");
            listDate.add(Integer.parseInt(year) + 1 + "-04-01");
        } else if (month == 12) {
            listDate.add(year + "-12-01");
            listDate.add(Integer.parseInt(year) + 1 + "-01-01");
            listDate.add(Integer.parseInt(year) + 1 + "-02-01");
            listDate.add(Integer.parseInt(year) + 1 + "-03-01");
            listDate.add(Integer.parseInt(year) + 1 + "-04-01");
            listDate.add(Integer.parseInt(year) + 1 + "-05-01");
            listDate.add(Integer.parseInt(year) + 1 + "-06-01");
        } else {
            // For January to June, month + 6 is at most 12, so all seven entries stay in the
            // current year; in March this gives months 03 through 09.
            listDate.add(year + "-" + getMon(month) + "-01");
            listDate.add(year + "-" + getMon(month + 1) + "-01");
            listDate.add(year + "-" + getMon(month + 2) + "-01");
            listDate.add(year + "-" + getMon(month + 3) + "-01");
            listDate.add(year + "-" + getMon(month + 4) + "-01");
            listDate.add(year + "-" + getMon(month + 5) + "-01");
            listDate.add(year + "-" + getMon(month + 6) + "-01");
        }
        return listDate;
    }

    /**
     * Pads to two digits: 3 gives "03" and 11 gives "11".
     */
    public String getMon(int m) {
        String mon = (m < 10 ? "0" + m : "" + m);
        return mon;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the confirm click handler when the popup is destroyed.
        mCompositeSubscription.clear();
    }
}
