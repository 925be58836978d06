/*
 * Builds a Bundle that holds the shown personal info under "personalBundleKey" and places it in
 * the intent as "personalIntentInfor". It then starts UpdatePersonaInforActivity for a result and
 * slides to the next screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.settings.ShowPersonalInforActivity;
import com.tellazo.personal.activity.settings.UpdatePersonaInforActivity;

/**
 * "Edit" of the personal info screen: opens the edit screen on the shown info (request 0).
 */
public class PersonalInfoActionClickListener implements View.OnClickListener {
    private final ShowPersonalInforActivity activity;

    public PersonalInfoActionClickListener(ShowPersonalInforActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("personalBundleKey", ShowPersonalInforActivity.getPersonalInfo(activity));
        Intent intent = new Intent(activity, UpdatePersonaInforActivity.class);
        intent.putExtra("personalIntentInfor", bundle);
        // With request code 0 the show screen can receive the edited info, which
        // PersonalInfoHandler returns with result 1 under these same keys.
        activity.startActivityForResult(intent, 0);
        UIUtil.slide2NextScreen(activity);
    }
}
