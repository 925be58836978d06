/*
 * Dispatches clicks on the personal info form by view id. District and salary open a choice dialog
 * preselected from the text currently shown, birthday calls its dialog method, and the two gender
 * buttons select male or female. Clicks on any other id do nothing.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.settings.UpdatePersonalInforFragment;

/**
 * Clicks of the personal info form: district, birthday and salary rows open their dialogs; the
 * two gender buttons pick the gender.
 */
public class ViewClickListener implements View.OnClickListener {
    private final UpdatePersonalInforFragment fragment;

    public ViewClickListener(UpdatePersonalInforFragment fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.district_text || id == R.id.district_layout) {
            String name = UpdatePersonalInforFragment.getDistrictText(fragment).getText().toString().trim();
            // Converts the shown district name to its code, then the code to an index in the
            // dialog's list, so the dialog opens on the current choice.
            fragment.onCreateDistrictDialog(fragment.getDistrictStringIndexByCode(fragment.getDisctrictCode(name))).show();
        } else if (id == R.id.birthday_layout) {
            fragment.onCreateBirthdayDialog();
        } else if (id == R.id.salary_layout) {
            String name = UpdatePersonalInforFragment.getSalaryText(fragment).getText().toString().trim();
            // The salary index is looked up from the displayed text itself, with no code step in
            // between.
            fragment.onCreateSalaryDialog(fragment.getSalaryIndexByString(name)).show();
        } else if (id == R.id.male_button) {
            UpdatePersonalInforFragment.selectMale(fragment);
        } else if (id == R.id.female_button) {
            UpdatePersonalInforFragment.selectFemale(fragment);
        }
    }
}
