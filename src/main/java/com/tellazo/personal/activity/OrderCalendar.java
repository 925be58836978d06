/*
 * Draws one month of an order's delivery schedule as a grid of day cells, coloured by whether each
 * day is still to be delivered, already delivered or outside the order. The first constructor
 * stores the two timestamp lists from the order item. setTheDay must then be called to build the
 * cell strings and inflate the layout. The nested adapter parses each cell string back into an
 * epoch-second timestamp and looks it up in those lists to pick the cell's colours and its start
 * or end label.
 */
package com.tellazo.personal.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.OrderCalendarResult;
import com.tellazo.personal.utils.DateFormatUtils;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.CalendarView.MyGridView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderCalendar extends LinearLayout {
    private List<String> gvList;
    private Date theInDay;
    /**
     * The context this view was created with; init inflates the layout with it.
     */
    private Context context;
    /**
     * Epoch-second timestamps of days still to be delivered. The AttributeSet constructor leaves
     * this null, and the adapter checks for null before using it.
     */
    List<Long> dateNoSend;
    /**
     * Epoch-second timestamps of days already delivered; null after the AttributeSet constructor.
     */
    List<Long> dateSendEd;

    //设置一天的毫秒数
    static long nd = 1000 * 24 * 60 * 60;
    /**
     * Replaced by a new adapter on each init, built over the current gvList.
     */
    public CalendarGridViewAdapter gridViewAdapter;

    public OrderCalendar(Context context, OrderCalendarResult.ItemBo itemBo) {
        super(context);
        this.context = context;

        dateNoSend = itemBo.getNoSendCalendars();

        dateSendEd = itemBo.getSendedCalendars();
    }

    public OrderCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Nothing is built or inflated until this runs. It stores the reference date and then calls
     * init, which reads both the date and the two lists.
     */
    public void setTheDay(Date dateIn) {
        this.theInDay = dateIn;
        init();
    }

    /**
     * Builds the cell list for the month containing theInDay, then inflates comm_calendar into
     * this view and attaches a new adapter. For example, a 30-day month whose 1st is a Wednesday
     * yields 3 blank cells plus 30 day cells.
     */
    private void init() {
        gvList = new ArrayList<String>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(theInDay);
        // Moving to the 1st keeps the year and month but lets the weekday and month length be read
        // for the whole month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int tempSum = countNeedHowMuchEmpety(cal);
        int dayNumInMonth = getDayNumInMonth(cal);
        // Calendar.MONTH is 0-based, so 1 is added before padding. The third month therefore gives
        // the suffix "-03", and every day cell carries that prefix.
        setGvListData(tempSum, dayNumInMonth, cal.get(Calendar.YEAR) + "-" + getMonth(cal.get(Calendar.MONTH) + 1));
        //加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.comm_calendar, this, true);
        //年
        TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
        // Date.getYear counts years from 1900. The year label is shown only for months in a year
        // later than the current one.
        if (cal.get(Calendar.YEAR) > new Date().getYear() + 1900) {
            tv_year.setVisibility(VISIBLE);
            tv_year.setText(cal.get(Calendar.YEAR) + "年");
        }
        //月
        TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
        // The month label is the 1-based month number without padding.
        tv_month.setText(String.valueOf(theInDay.getMonth() + 1));
        MyGridView gv = (MyGridView) view.findViewById(R.id.gv_calendar);
        gridViewAdapter = new CalendarGridViewAdapter(gvList, dateNoSend, dateSendEd);
        gv.setAdapter(gridViewAdapter);
    }

    /**
     * Blank cells are " , " so that split(",") still yields two parts, with " " as the day. Day
     * cells are "YM,d" with d unpadded, e.g. tempSum 3 and 30 days give 33 entries.
     */
    private void setGvListData(int tempSum, int dayNumInMonth, String YM) {
        gvList.clear();
        for (int i = 0; i < tempSum; i++) {
            gvList.add(" , ");
        }
        for (int j = 1; j <= dayNumInMonth; j++) {
            gvList.add(YM + "," + String.valueOf(j));
        }
    }

    /**
     * Pads single-digit months to two characters, e.g. 7 becomes "07" and 11 stays "11".
     */
    private String getMonth(int month) {
        String mon;
        if (month < 10)
            mon = "0" + month;
        else
            mon = "" + month;
        return mon;
    }

    //获取这个月有多少天
    private int getDayNumInMonth(Calendar cal) {
        // Uses the actual maximum, so February gives 28 or 29 depending on the year.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // 需要在1日之前填几个空格
    private int countNeedHowMuchEmpety(Calendar cal) {
        // 1号，是周几
        int firstDayInWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return firstDayInWeek;
    }

    // GridView适配器
    static class CalendarGridViewAdapter extends BaseAdapter {
        List<String> gvList;
        List<Long> dateNoSend;
        List<Long> dateSendEd;
        long selectedDate = -1;
        long orderStartDay = 0;
        long orderEndDay = 0;

        /**
         * The start day is the first delivered day, or else the first undelivered day. The end day
         * is the last undelivered day, or else the last delivered day. List order is treated as
         * chronological, and both stay 0 when both lists are empty or null.
         */
        public CalendarGridViewAdapter(List<String> gvList, List<Long> dateNoSend, List<Long> dateSendEd) {
            this.gvList = gvList;
            this.dateNoSend = dateNoSend;
            this.dateSendEd = dateSendEd;
            if (dateSendEd != null && !dateSendEd.isEmpty()) {
                orderStartDay = dateSendEd.get(0).longValue();
            } else if (dateNoSend != null && !dateNoSend.isEmpty()) {
                orderStartDay = dateNoSend.get(0).longValue();
            }
            if (dateNoSend != null && !dateNoSend.isEmpty()) {
                orderEndDay = dateNoSend.get(dateNoSend.size() - 1).longValue();
            } else {
                if (dateSendEd != null && !dateSendEd.isEmpty()) {
                    orderEndDay = dateSendEd.get(dateSendEd.size() - 1).longValue();
                }
            }
        }

        @Override
        public int getCount() {
            return gvList.size();
        }

        @Override
        public String getItem(int position) {
            return gvList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in the view's tag when a recycled view is passed in.
            GrideViewHolder holder = null;
            if (convertView == null) {
                holder = new GrideViewHolder();
                // Uses the grid's own context.
                convertView = View.inflate(parent.getContext(), R.layout.common_calendar_gridview_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_calendar);
                holder.tvDay = (TextView) convertView.findViewById(R.id.tv_calendar_day);
                convertView.setTag(holder);
            } else {
                holder = (GrideViewHolder) convertView.getTag();
            }
            // Gives [YM, day] for a day cell and [" ", " "] for a blank one.
            String[] date = getItem(position).split(",");
            holder.tvDay.setText(date[1]);
            // Blank cells get only the space text and no colouring.
            if (!date[1].equals(" ")) {
                String day = date[1];
                // The day is padded for parsing only, e.g. "7" becomes "07" so the string reads
                // "YM-07"; the label keeps the unpadded day.
                if (Integer.parseInt(date[1]) < 10)
                    day = "0" + date[1];
                holder.tvDay.setText(date[1]);
                try {
                    // The string parsed here is "YM-dd". The parsed time is in milliseconds, so
                    // dividing by 1000 gives seconds to match the server lists, and contains
                    // compares Long values.
                    Long theDay = DateFormatUtils.getSimpleDateFormat().parse(date[0] + "-" + day).getTime() / 1000;
                    // The undelivered list is checked first, so a day present in both lists is
                    // styled as undelivered.
                    if (dateNoSend != null && dateNoSend.contains(theDay)) {
                        //未配送日期
                        if (theDay == orderStartDay) {
                            //开始日期
                            holder.tv.setText("开始");
                            holder.tv.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tvDay.setTextColor(Color.parseColor("#FFFFFF"));
                            convertView.setBackgroundColor(Color.parseColor("#0054A6"));
                        } else if (theDay == orderEndDay) {
                            //结束日期
                            holder.tv.setText("结束");
                            holder.tv.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tvDay.setTextColor(Color.parseColor("#FFFFFF"));
                            convertView.setBackgroundColor(Color.parseColor("#0054A6"));
                        } else {
                            //配送过程中日期
                            holder.tv.setTextColor(Color.parseColor("#0054A6"));
                            holder.tvDay.setTextColor(Color.parseColor("#0054A6"));
                            convertView.setBackgroundColor(Color.parseColor("#CCDDED"));
                        }
                    } else if (dateSendEd != null && dateSendEd.contains(theDay)) {
                        //已配送日期
                        convertView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                        holder.tv.setTextColor(Color.parseColor("#000000"));
                        holder.tvDay.setTextColor(Color.parseColor("#000000"));
                        if (theDay == orderStartDay) {
                            //开始日期
                            holder.tv.setText("开始");
                        } else if (theDay == orderEndDay) {
                            //结束日期
                            holder.tv.setText("结束");
                        }
                    } else {
                        // A day outside both lists is shown in grey on white.
                        holder.tvDay.setTextColor(Color.GRAY);
                        convertView.setBackgroundColor(Color.WHITE);
                    }
                } catch (ParseException e) {
                    LogUtils.e(e);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the label and day-number views of one grid cell in its tag.
     */
    static class GrideViewHolder {
        TextView tv;
        TextView tvDay;
    }

}
