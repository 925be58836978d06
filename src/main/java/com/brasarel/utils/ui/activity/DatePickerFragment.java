/*
 * Shows a DatePicker whose start date comes from a serializable Date argument, or from the current
 * date when that argument is null. The year, month and day fields are shared with an outside
 * date-change listener through the static accessors, and getCalendarDate refreshes them from the
 * picker. onCreate takes the date from the arguments, and then from the saved state if there is
 * any, so the saved date wins after a recreation. onCreateView then starts the picker on that
 * date, and onSaveInstanceState stores whatever date is showing at that moment.
 */
package com.brasarel.utils.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.brasarel.infylib.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import unnamed.DateChangedListener;

/***
 * <p>
 *     A fragment containing a DatePicker
 * </p>
 */
public class DatePickerFragment extends Fragment {

    private Date initDate;
    private DatePicker datePicker;

    /**
     * Month is zero-based here, as in Calendar.MONTH and DatePicker, so the first month is 0.
     */
    private int year;
    private int month;
    private int dayOfMonth;


    public static final String TAG = DatePickerFragment.class.getSimpleName();

    /**
     * Built with this fragment at field creation and handed to datePicker.init, which registers it
     * for the picker's changes.
     */
    private DatePicker.OnDateChangedListener dateChangedListener = new DateChangedListener(this);

    /*
     * Accessors used by the date change listener.
     */
    public static int getYear(DatePickerFragment fragment) {
        return fragment.year;
    }

    public static void setYear(DatePickerFragment fragment, int year) {
        fragment.year = year;
    }

    public static int getMonth(DatePickerFragment fragment) {
        return fragment.month;
    }

    public static void setMonth(DatePickerFragment fragment, int month) {
        fragment.month = month;
    }

    public static int getDayOfMonth(DatePickerFragment fragment) {
        return fragment.dayOfMonth;
    }

    public static void setDayOfMonth(DatePickerFragment fragment, int dayOfMonth) {
        fragment.dayOfMonth = dayOfMonth;
    }

    /**
     * Constructor
     */
    public DatePickerFragment() {
    }

    /**
     * Create a new instance of DatePickerFragment
     *
     * @param initDate Date
     * @return DatePickerFragment
     */
    public static DatePickerFragment newInstance(Date initDate) {

        DatePickerFragment f = new DatePickerFragment();
        Bundle args = new Bundle();
        // Uses the same key that onCreate reads back; a null date is stored as is, and
        // onCreateView then falls back to now.
        args.putSerializable("initdate", initDate);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            initDate = (Date) getArguments().getSerializable("initdate");
        // After a recreation the picker starts on the date it showed when its state was saved.
        if (savedInstanceState != null)
            initDate = (Date) savedInstanceState.getSerializable("initdate");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The spinner DatePicker does not save its own date, so the shown date is kept here.
        outState.putSerializable("initdate", datePicker != null ? getCalendarDate() : initDate);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_datepicker, container, false);
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);

        // A new GregorianCalendar starts at the current time, which is the fallback when no date
        // was given.
        Calendar cal = new GregorianCalendar();
        if (initDate != null)
            cal.setTime(initDate);
        else
            cal.setTime(new Date());


        // These fields hold the initial values until the picker or the listener changes them.
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        datePicker.init(year, month, dayOfMonth, dateChangedListener);

        return view;
    }

    /**
     * Call only after onCreateView, because datePicker is null before that.
     */
    public Date getCalendarDate() {
        year = datePicker.getYear();
        month = datePicker.getMonth();
        dayOfMonth = datePicker.getDayOfMonth();
        // set changes only the year, month and day, so the returned Date keeps the current time of
        // day from the new calendar.
        Calendar cal = new GregorianCalendar();
        cal.set(year, month, dayOfMonth);
        return cal.getTime();
    }
}
