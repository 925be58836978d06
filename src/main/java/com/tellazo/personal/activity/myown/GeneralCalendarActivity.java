/*
 * Popup activity that shows a CalendarFragment as its content and a single close button in the
 * footer, whose GeneralCalendarActionClickListener is given this activity. Each tapped day is
 * logged and stored, formatted by TimeHelper, in the public SelectedDate field.
 */
package com.tellazo.personal.activity.myown;

import android.os.Bundle;
import android.widget.Button;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.CalendarFragment;
import com.tellazo.personal.activity.order.IOnPostCalendarClickListener;
import com.brasarel.utils.DLog;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.ui.activity.PopupActionActivity;

import java.util.Date;

import unnamed.GeneralCalendarActionClickListener;

public class GeneralCalendarActivity extends PopupActionActivity implements
        IOnPostCalendarClickListener {

    /**
     * LogCat的标记。
     */
    private static final String TAG = GeneralCalendarActivity.class
            .getSimpleName();
    /**
     * Intent extra key; MyComplainActivity reads the chosen date from the result under this key.
     */
    public static String EXTRA_SELECTED_DATE = "selected_date";
    public String SelectedDate = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrecreate() {

    }

    @Override
    public void initContentFragment() {
        super.initContentFragment();
        setContentFragment(CalendarFragment.newInstance(null, 6));
    }

    @Override
    public void initFooterActionButtons() {
        super.initFooterActionButtons();

        Button btClose = createButton(3);
        btClose.setText(getString(R.string.close));
        btClose.setOnClickListener(new GeneralCalendarActionClickListener(this));

        addActionButton(btClose);
    }


    @Override
    public void OnDayCellClick(Date date) {
        DLog.i(TAG, "date:" + TimeHelper.dateToString(date));
        // Each tap overwrites the previous choice; the field stays null until a day is tapped.
        SelectedDate = TimeHelper.dateToString(date);

    }

    @Override
    public void OnUpdateCalendarDate(Date date) {

    }
}
