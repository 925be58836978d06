/*
 * Writes the picked birthday into the fragment's birthday text field as year-month-day, with no
 * zero padding.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.tellazo.personal.activity.settings.UpdatePersonalInforFragment;

/**
 * Birthday picked: shown as year-month-date, the form getEditData() reads back.
 */
public class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final UpdatePersonalInforFragment fragment;

    public BirthdayDateSetListener(UpdatePersonalInforFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, so 1 is added. For example, month index 8 and day 3 end
        // the text with "-9-3".
        UpdatePersonalInforFragment.getBirthdayText(fragment).setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }
}
