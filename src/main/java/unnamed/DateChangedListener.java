/*
 * Picker callback that copies each changed year, month and day into the fragment through
 * DatePickerFragment's static setters.
 */
package unnamed;

import android.widget.DatePicker;

import com.brasarel.utils.ui.activity.DatePickerFragment;

/**
 * Keeps the date fields of a DatePickerFragment in step with its picker.
 */
public class DateChangedListener implements DatePicker.OnDateChangedListener {
    private final DatePickerFragment fragment;

    public DateChangedListener(DatePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        DatePickerFragment.setYear(fragment, year);
        // monthOfYear is zero-based as DatePicker reports it (January is 0) and is stored
        // unchanged.
        DatePickerFragment.setMonth(fragment, monthOfYear);
        DatePickerFragment.setDayOfMonth(fragment, dayOfMonth);
    }
}
