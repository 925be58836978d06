/*
 * Turns the checked radio id into a one-letter code and writes it into the fragment's personal
 * info object.
 */
package unnamed;

import android.widget.RadioGroup;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.settings.UpdatePersonalInforFragment;

/**
 * Marital status radios: single S, married M, divorced D.
 */
public class MaritalStatusChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final UpdatePersonalInforFragment fragment;

    public MaritalStatusChangeListener(UpdatePersonalInforFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String status = null;
        if (checkedId == R.id.single_radio) {
            status = "S";
        } else if (checkedId == R.id.married_radio) {
            status = "M";
        } else if (checkedId == R.id.divorced_radio) {
            status = "D";
        }
        // Any other id, such as -1 when the group is cleared, leaves the stored status unchanged
        // instead of writing null.
        if (status != null) {
            UpdatePersonalInforFragment.getPersonalInfo(fragment).setMaritalStatus(status);
        }
    }
}
