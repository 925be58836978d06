/*
 * Turns the index picked in the salary dialog into its name from R.array.salary_range_names and
 * stores that name on the fragment.
 */
package unnamed;

import android.content.DialogInterface;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.settings.UpdatePersonalInforFragment;

/**
 * An income range picked in the salary dialog.
 */
public class SalaryChoiceListener implements DialogInterface.OnClickListener {
    private final UpdatePersonalInforFragment fragment;

    public SalaryChoiceListener(UpdatePersonalInforFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] names = fragment.getResources().getStringArray(R.array.salary_range_names);
        // The index which is used directly on the array, so the dialog's items must come from this
        // same array in the same order. The stored value is the name, not the index.
        UpdatePersonalInforFragment.setSelectedSalary(fragment, names[which]);
    }
}
