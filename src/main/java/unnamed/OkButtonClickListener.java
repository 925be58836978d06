/*
 * Confirms the date picker by putting the fragment's calendar date into a result Intent under
 * EXTRA_INIT_DATE, setting RESULT_OK, finishing and running the back-slide transition.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.activity.DatePickerActivity;

/**
 * "Ok" of the DatePickerActivity: returns the picked date (extra {@link DatePickerActivity#EXTRA_INIT_DATE}) and
 * closes the picker.
 */
public class OkButtonClickListener implements View.OnClickListener {
    private final DatePickerActivity activity;

    public OkButtonClickListener(DatePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra(DatePickerActivity.EXTRA_INIT_DATE, DatePickerActivity.getDatePickerFragment(activity).getCalendarDate());
        // The result has to be set before finish, or the caller would not receive it.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        UIUtil.slide2PreviousScreen(activity);
    }
}
