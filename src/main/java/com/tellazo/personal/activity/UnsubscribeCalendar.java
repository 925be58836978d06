/*
 * A LinearLayout that shows one month as a Sunday-first grid and marks delivery days, today, the
 * last delivery day and a selected range for unsubscribing. setTheDay must be called before
 * anything appears: init builds one "yyyy-MM,d" string per day after " , " blank cells for the
 * weekday offset, inflates the layout and installs the adapter. Each cell's date is parsed to
 * local-midnight epoch seconds and compared with the dateAvail values. Taps on day cells are
 * turned into "yyyy-MM-dd" and passed to OnDaySelectListener, and setAll on the adapter highlights
 * delivery days from a given timestamp on.
 */
package com.tellazo.personal.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.CalendarView.MyGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UnsubscribeCalendar extends LinearLayout {
    /**
     * Shared by all instances; parses the zero-padded cell dates in the default time zone.
     */
    private static SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    private Date theInDay;
    /**
     * The context this view was created with; init inflates the layout with it.
     */
    private Context context;
    private List<String> gvList;
    public CalendarGridViewAdapter gridViewAdapter;
    private OnDaySelectListener callBack;
    /**
     * Milliseconds in one day: 1000 × 24 × 60 × 60 = 86,400,000.
     */
    static long nd = (1000 * 24 * 60 * 60);
    /**
     * Delivery days as epoch seconds of local midnight; the adapter treats the last entry as the
     * end day.
     */
    List<Long> dateAvail;


    public UnsubscribeCalendar(Context pContext, List<Long> dateAvail) {
        super(pContext);
        context = pContext;
        this.dateAvail = dateAvail;
    }

    /**
     * This constructor leaves dateAvail null.
     */
    public UnsubscribeCalendar(Context pContext, AttributeSet attrs) {
        super(pContext, attrs);
        context = pContext;
    }


    /**
     * Each call rebuilds the grid for the month containing dateIn.
     */
    public void setTheDay(Date dateIn) {
        this.theInDay = dateIn;
        init();
    }

    private void init() {
        gvList = new ArrayList<String>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(theInDay);
        // Moving to day 1 lets DAY_OF_WEEK give the leading blank count and getActualMaximum the
        // month length.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int tempSum = countNeedHowMuchEmpety(cal);
        int dayNumInMonth = getDayNumInMonth(cal);
        // Month is one-based and zero-padded, so March becomes "03" in the "yyyy-MM" prefix.
        String YM = cal.get(Calendar.YEAR) + "-" + getMonth(cal.get(Calendar.MONTH) + 1);
        setGvListData(tempSum, dayNumInMonth, YM);

        View view = LayoutInflater.from(context).inflate(R.layout.comm_calendar, this, true);
        TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
        // The year label is shown only for months in a later year than the current one.
        if (cal.get(Calendar.YEAR) > Calendar.getInstance().get(Calendar.YEAR)) {
            tv_year.setVisibility(VISIBLE);
            tv_year.setText(cal.get(Calendar.YEAR) + "年");
        }
        TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
        // Date.getMonth is zero-based, hence the +1; this label is not zero-padded.
        tv_month.setText(String.valueOf(theInDay.getMonth() + 1));
        MyGridView gv = (MyGridView) view.findViewById(R.id.gv_calendar);
        gridViewAdapter = new CalendarGridViewAdapter(gvList, dateAvail);
        gv.setAdapter(gridViewAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A day cell splits into {"yyyy-MM", "d"}; a blank cell " , " splits into two
                // single spaces and is ignored below.
                String[] date = ((String) parent.getAdapter().getItem(position)).split(",");
                String day = date[1];
                if (!" ".equals(day)) {
                    // Pads single digits so day 7 yields "yyyy-MM-07".
                    if (Integer.parseInt(day) < 10) {
                        day = "0" + date[1];
                    }
                    String choiceDay = date[0] + "-" + day;
                    if (callBack != null) {
                        callBack.onDaySelectListener(view, choiceDay);
                    }
                }
            }
        });
    }

    /**
     * Fills the cells in order, for example 3 blanks followed by 30 days gives 33 cells.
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

    private String getMonth(int month) {
        String mon = "";
        if (month < 10) {
            mon = "0" + month;
        } else {
            mon = "" + month;
        }
        return mon;
    }

    //获得一共有多少天
    private int getDayNumInMonth(Calendar cal) {
        int dayNumInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        return dayNumInMonth;
    }

    //获得该天是属于星期几的
    private int countNeedHowMuchEmpety(Calendar cal) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6
        // blanks; a Wednesday start gives 3.
        int firstDayInWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return firstDayInWeek;
    }

    static class CalendarGridViewAdapter extends BaseAdapter {
        List<String> gvList;
        List<Long> deliverDateList;
        /**
         * Stays 0 when the delivery list is null or empty, so no cell is labeled as the end.
         */
        long lastDay;
        /**
         * -1 means no selection; otherwise an epoch-seconds day from which delivery days are
         * highlighted.
         */
        long selectedDate = -1;

        public CalendarGridViewAdapter(List<String> gvList, List<Long> deliverDateList) {
            this.gvList = gvList;
            this.deliverDateList = deliverDateList;
            if (deliverDateList != null && deliverDateList.size() != 0) {
                lastDay = deliverDateList.get(deliverDateList.size() - 1);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            GrideViewHolder holder = null;
            if (convertView == null) {
                holder = new GrideViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.unsubscribe_calendar_gridview_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_calendar);
                holder.tv.setTextColor(Color.WHITE);
                holder.tvDay = (TextView) convertView.findViewById(R.id.tv_calendar_day);
                holder.imgUnsubcribe = (ImageView) convertView.findViewById(R.id.img_unsubscribe_calendar);
                // Captures the inflated default colors and icon visibility so a recycled cell is
                // reset below before this position's marks are applied.
                holder.dayColors = holder.tvDay.getTextColors();
                holder.imgVisibility = holder.imgUnsubcribe.getVisibility();
                convertView.setTag(holder);
            } else {
                holder = (GrideViewHolder) convertView.getTag();
            }
            holder.tvDay.setTextColor(holder.dayColors);
            holder.imgUnsubcribe.setVisibility(holder.imgVisibility);

            String[] date = getItem(position).split(",");
            holder.tvDay.setText(date[1]);
            if (!date[1].equals(" ")) {
                String day = date[1];
                if (Integer.parseInt(date[1]) < 10) {
                    day = "0" + date[1];
                }
                holder.tvDay.setText(date[1]);
                try {
                    // Converts the cell to seconds of local midnight, the same unit as the
                    // delivery list and AppLocalUtils.getTimesmorning().
                    long theDay = dateFormat2.parse(date[0] + "-" + day).getTime() / 1000;
                    //标记今天
                    if (AppLocalUtils.getTimesmorning() == theDay) {
                        holder.tv.setText("今天");
                        holder.tv.setTextColor(Color.GRAY);
                    }

                    //标记结束
                    if (lastDay == theDay) {
                        holder.tv.setTextColor(Color.BLACK);
                        holder.tv.setText("结束");
                    }
                    //标记配送日
                    if (deliverDateList.contains(theDay)) {
                        convertView.setBackgroundColor(Color.parseColor("#CCDDED"));
                        if (selectedDate != -1 && selectedDate <= theDay) {
                            convertView.setBackgroundColor(Color.parseColor("#FF6493"));
                            holder.tv.setTextColor(Color.WHITE);
                            holder.tvDay.setTextColor(Color.WHITE);
                            holder.imgUnsubcribe.setVisibility(View.VISIBLE);

                        }
                        // The end label is set again so it persists after the highlight branch.
                        if (lastDay == theDay) {
                            holder.tv.setText("结束");
                        }
                    } else {
                        holder.tvDay.setTextColor(Color.GRAY);
                    }
                } catch (ParseException e) {
                    LogUtils.e(e);
                }
            }
            return convertView;
        }

        /**
         * Stores the start of the highlighted range and redraws every cell; passing -1 clears the
         * highlight.
         */
        public void setAll(long selectedDate) {
            this.selectedDate = selectedDate;
            notifyDataSetChanged();

        }
    }

    static class GrideViewHolder {
        TextView tv;
        TextView tvDay;
        ImageView imgUnsubcribe;
        ColorStateList dayColors;
        int imgVisibility;
    }

    public void setOnDaySelectListener(OnDaySelectListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the tapped cell view and its day as "yyyy-MM-dd"; blank cells never trigger it.
     */
    public interface OnDaySelectListener {
        public void onDaySelectListener(View view, String day);
    }


}
