/*
 * Serves both personal info screens, chosen by which constructor ran, so exactly one activity
 * field is non-null. For the show screen, it stores the loaded ResShowPersonalInfo and refreshes
 * the views. For the edit screen, it stores the upload reply, broadcasts the update and shows a
 * saved toast. It then returns the info under the same bundle keys the show screen used, and
 * closes the edit screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.settings.ShowPersonalInforActivity;
import com.tellazo.personal.activity.settings.UpdatePersonaInforActivity;
import com.tellazo.personal.entity.json.setting.ResShowPersonalInfo;
import com.tellazo.personal.entity.json.setting.ResUpLoadPersonalInfo;

/**
 * Personal info results. For the show screen: the loaded info fills the views. For the edit
 * screen: the upload is done, so the edited info goes back to the show screen (result 1 with the
 * "personalIntentInfor" bundle) and the edit screen closes.
 */
public class PersonalInfoHandler extends Handler {
    private final ShowPersonalInforActivity showActivity;
    private final UpdatePersonaInforActivity updateActivity;

    /**
     * The show screen's handler; updateActivity stays null, which selects the first branch below.
     */
    public PersonalInfoHandler(ShowPersonalInforActivity activity) {
        this.showActivity = activity;
        this.updateActivity = null;
    }

    /**
     * The edit screen's handler; showActivity stays null, so handleMessage takes the upload
     * branch.
     */
    public PersonalInfoHandler(UpdatePersonaInforActivity activity) {
        this.showActivity = null;
        this.updateActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A non-null show activity means the first constructor ran. Otherwise updateActivity is
        // set, so the else branch never works on null.
        if (showActivity != null) {
            if (msg.what == ShowPersonalInforActivity.GET_PERSONAL_INFO_OK) {
                ShowPersonalInforActivity.setPersonalInfo(showActivity, (ResShowPersonalInfo) msg.obj);
                ShowPersonalInforActivity.refreshViews(showActivity);
            }
        } else if (msg.what == UpdatePersonaInforActivity.UPLOAD_PERSONAL_INFO_OK) {
            UpdatePersonaInforActivity.setUploadResponse(updateActivity, (ResUpLoadPersonalInfo) msg.obj);
            UpdatePersonaInforActivity.sendUpdateBroadcast(updateActivity);
            UIUtil.showMessage(updateActivity, R.string.toast_personal_info_saved);
            Bundle bundle = new Bundle();
            bundle.putSerializable("personalBundleKey", UpdatePersonaInforActivity.getPersonalInfo(updateActivity));
            Intent data = new Intent();
            data.putExtra("personalIntentInfor", bundle);
            // Result 1 travels with the same "personalIntentInfor" and "personalBundleKey" keys
            // that PersonalInfoActionClickListener used, so the show screen can read the bundle
            // back the same way.
            updateActivity.setResult(1, data);
            updateActivity.finish();
        }
    }
}
