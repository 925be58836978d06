/*
 * Stacks a month title, a week header from WEEK and a seven-column grid, and setTheDay fills the
 * grid with leading blanks plus one "yyyy-MM-dd" string per day. The grid's adapter enables a cell
 * only when its date is in the delivery list. For that check, the date is read as midnight in
 * Asia/Shanghai and converted to epoch seconds. The adapter also colours cells from the inday and
 * outday strings that setInDay and setOutDay copy into it. Clicks on enabled cells go to the
 * listener. This class never changes inday or outday itself.
 */
package com.tellazo.personal.view.CalendarView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.DeliverTimeStamp;
import com.tellazo.personal.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One month of the delivery calendar: a title, the week header and a grid of days. Days in the
 * DeliverTimeStamp's list (epoch seconds, Asia/Shanghai) can be tapped; the tapped cell and its
 * "yyyy-MM-dd" date go to the OnDaySelectListener. The grid marks the chosen range from inday to
 * outday, with "开始"/"结束", or "配送" when both are the same day.
 */
public class MyCalendar extends LinearLayout {
    /**
     * One zone serves the title, the day strings and the delivery lookup, so a date string and its
     * epoch seconds always describe the same midnight.
     */
    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final DeliverTimeStamp deliverTimeStamp;
    private final boolean isDCG;
    private final boolean isDoubleClickMode;
    /**
     * Formats the grid dates and parses them back in isDeliverable; its zone is set in the
     * constructor.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private TextView tvTitle;
    private GridView gridView;
    public CalendarGridViewAdapter gridViewAdapter;
    private OnDaySelectListener listener;
    private String inDay, outDay;

    public interface OnDaySelectListener {
        void onDaySelectListener(View view, String date);
    }

    public MyCalendar(Context context, DeliverTimeStamp deliverTimeStamp, boolean isDCG, boolean isDoubleClickMode) {
        super(context);
        this.deliverTimeStamp = deliverTimeStamp;
        this.isDCG = isDCG;
        this.isDoubleClickMode = isDoubleClickMode;
        format.setTimeZone(ZONE);
        setOrientation(VERTICAL);
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(0, 16, 0, 16);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        addView(tvTitle);
        LinearLayout week = new LinearLayout(context);
        for (String w : WEEK) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setText(w);
            tv.setTextColor(Color.parseColor("#999999"));
            week.addView(tv, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week);
        gridView = new MyGridView(context);
        gridView.setNumColumns(7);
        addView(gridView);
        gridViewAdapter = new CalendarGridViewAdapter();
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leading blank cells hold null and are skipped; disabled cells never reach here
                // because isEnabled turns them off.
                String date = gridViewAdapter.days.get(position);
                if (date != null && listener != null) {
                    listener.onDaySelectListener(view, date);
                }
            }
        });
    }

    /**
     * Only stored: the grid shows the new day after its next redraw, such as setTheDay or
     * gridViewAdapter.notifyDataSetChanged().
     */
    public void setInDay(String inDay) {
        this.inDay = inDay;
        gridViewAdapter.inday = inDay;
    }

    public void setOutDay(String outDay) {
        this.outDay = outDay;
        gridViewAdapter.outday = outDay;
    }

    /**
     * Shows the month that holds theDay.
     */
    public void setTheDay(Date theDay) {
        Calendar c = Calendar.getInstance(ZONE);
        // A null day shows the current month.
        c.setTime(theDay == null ? new Date() : theDay);
        tvTitle.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月");
        c.set(Calendar.DAY_OF_MONTH, 1);
        List<String> days = new ArrayList<>();
        // DAY_OF_WEEK is 1 for Sunday, so day 1 lands under its header column; e.g. a month
        // starting on Wednesday (4) gets 3 null cells first.
        for (int i = 1; i < c.get(Calendar.DAY_OF_WEEK); i++) {
            days.add(null);
        }
        // The month length comes from the calendar itself, so February of a leap year gets 29
        // cells.
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= max; d++) {
            c.set(Calendar.DAY_OF_MONTH, d);
            days.add(format.format(c.getTime()));
        }
        gridViewAdapter.days = days;
        gridViewAdapter.notifyDataSetChanged();
    }

    public void setOnDaySelectListener(OnDaySelectListener listener) {
        this.listener = listener;
    }

    public boolean isDCG() {
        return isDCG;
    }

    public boolean isDoubleClickMode() {
        return isDoubleClickMode;
    }

    private boolean isDeliverable(String date) {
        if (deliverTimeStamp == null || deliverTimeStamp.getDeliverDateList() == null) {
            return false;
        }
        try {
            // Parsing "yyyy-MM-dd" in the Shanghai zone yields that day's midnight, and dividing
            // by 1000 turns milliseconds into the seconds the list holds. A string that fails to
            // parse counts as not deliverable.
            return deliverTimeStamp.getDeliverDateList().contains(format.parse(date).getTime() / 1000);
        } catch (Exception e) {
            return false;
        }
    }

    public class CalendarGridViewAdapter extends BaseAdapter {
        public String inday;
        public String outday;
        List<String> days = new ArrayList<>();

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false makes the GridView ignore taps on the cell, which keeps blanks and
            // non-delivery days away from the click listener.
            return days.get(position) != null && isDeliverable(days.get(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_calendar_day, parent, false);
            TextView tvDay = (TextView) view.findViewById(R.id.tv_calendar_day);
            TextView tvMark = (TextView) view.findViewById(R.id.tv_calendar);
            String date = days.get(position);
            // Recycled cells still carry the previous day's colour and mark, so both are reset
            // before styling.
            view.setBackgroundColor(Color.TRANSPARENT);
            tvMark.setText("");
            if (date == null) {
                tvDay.setText("");
                return view;
            }
            // Takes the two digits after the second dash and parses them, so "05" shows as 5.
            tvDay.setText(String.valueOf(Integer.parseInt(date.substring(8))));
            boolean deliverable = isDeliverable(date);
            tvDay.setTextColor(Color.parseColor(deliverable ? "#333333" : "#CCCCCC"));
            // An empty string counts as unset, just like null.
            boolean hasIn = inday != null && !inday.isEmpty();
            boolean hasOut = outday != null && !outday.isEmpty();
            // When start and end fall on the same day, that day gets the single combined mark.
            if (hasIn && date.equals(inday) && hasOut && date.equals(outday)) {
                mark(view, tvDay, tvMark, "配送");
            } else if (hasIn && date.equals(inday)) {
                mark(view, tvDay, tvMark, "开始");
            } else if (hasOut && date.equals(outday)) {
                mark(view, tvDay, tvMark, "结束");
            } else if (hasIn && hasOut && deliverable && date.compareTo(inday) > 0 && date.compareTo(outday) < 0) {
                view.setBackgroundColor(Color.parseColor("#D6E6F5"));
            }
            return view;
        }

        private void mark(View view, TextView tvDay, TextView tvMark, String text) {
            view.setBackgroundColor(Color.parseColor("#0054A6"));
            tvDay.setTextColor(Color.WHITE);
            tvMark.setTextColor(Color.WHITE);
            tvMark.setText(text);
        }
    }
}
