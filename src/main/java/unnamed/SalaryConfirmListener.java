/*
 * Copies the salary the fragment has recorded as selected into the fragment's salary text field,
 * then closes the dialog. Both values are reached through static accessors on the fragment.
 */
package unnamed;

import android.content.DialogInterface;

import com.tellazo.personal.activity.settings.UpdatePersonalInforFragment;

/**
 * Confirm of the salary dialog: the picked range is shown in the form.
 */
public class SalaryConfirmListener implements DialogInterface.OnClickListener {
    private final UpdatePersonalInforFragment fragment;

    public SalaryConfirmListener(UpdatePersonalInforFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The selection is read when the button is pressed, not when the listener is built, so the
        // field shows the range picked last.
        UpdatePersonalInforFragment.getSalaryText(fragment).setText(UpdatePersonalInforFragment.getSelectedSalary(fragment));
        dialog.dismiss();
    }
}
