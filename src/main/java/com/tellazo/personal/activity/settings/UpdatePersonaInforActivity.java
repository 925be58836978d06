/*
 * Hosts the screen where the user edits their personal profile. onCreate reads a
 * ResShowPersonalInfo from the starting intent, gives it to an UpdatePersonalInforFragment placed
 * in fragment_container, and installs an action-button listener on the title bar. The static
 * accessors take the activity as an argument so that helper classes holding a reference to it
 * (handler, listener, upload task) can read and replace its personal info, upload request and
 * response, handler and fragment. uploadInfo and sendUpdateBroadcast are entry points for those
 * helpers.
 */
package com.tellazo.personal.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.FrameLayout;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.setting.ReqUpLoadPersonalInfo;
import com.tellazo.personal.entity.json.setting.ResShowPersonalInfo;
import com.tellazo.personal.entity.json.setting.ResUpLoadPersonalInfo;
import com.tellazo.personal.receiver.ReceiverAction;
import com.brasarel.utils.ui.activity.TitleActivity;

import unnamed.ActionClickListener;
import unnamed.PersonalInfoHandler;
import unnamed.UploadPersonalInfoTask;

public class UpdatePersonaInforActivity extends TitleActivity {
    private static final String TAG = UpdatePersonaInforActivity.class.getSimpleName();
    private ResShowPersonalInfo personalInfo;
    private Intent intent;
    private FrameLayout fragmentContainer;
    private UpdatePersonalInforFragment fragment;
    public static final int UPLOAD_PERSONAL_INFO_OK = 0;
    private ResUpLoadPersonalInfo uploadResponse;
    private ReqUpLoadPersonalInfo uploadRequest;
    /**
     * The handler is created at field initialisation with this activity, so it exists before
     * onCreate runs; getHandler exposes it to helpers.
     */
    private Handler handler = new PersonalInfoHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepersonalinfor);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        // In debug mode the title shows the class's simple name instead of the localised string.
        if (isDebugMode()) {
            setTitle(TAG);
        } else {
            setTitle(R.string.updatepersonalinfor);
        }
        setTitleBarStyle(1);
        setActionText(R.string.submit);
        personalInfo = new ResShowPersonalInfo();
        intent = getIntent();
        // The starting intent must carry a bundle extra "personalIntentInfor" holding the info
        // under "personalBundleKey", the same key the fragment uses for its own arguments.
        personalInfo = (ResShowPersonalInfo) intent.getBundleExtra("personalIntentInfor").
                getSerializable("personalBundleKey");
        uploadResponse = new ResUpLoadPersonalInfo();
        // The fragment is kept in a field before it is attached, so getFragment returns the same
        // instance that is on screen.
        fragment = UpdatePersonalInforFragment.newInstance(personalInfo);
        setFragment(fragment);

        setOnActionClickListener(new ActionClickListener(this, (byte) 0));
    }

    @Override
    public void setFragment(Fragment frag) {
        // Does nothing when the current layout has no fragment_container. Otherwise it adds the
        // fragment when the container is empty and replaces the existing one when it is not, so a
        // second call swaps fragments rather than stacking them.
        if (findViewById(R.id.fragment_container) != null) {
            // 竖屏
            Log.i(TAG, "Portrait");
            FragmentManager fm = getSupportFragmentManager();
            if (fm.findFragmentById(R.id.fragment_container) == null) {
                fm.beginTransaction().
                        add(R.id.fragment_container, frag).commit();
            } else {
                fm.beginTransaction().replace(R.id.fragment_container, frag).commit();
            }
        }
    }

    public static void uploadInfo(UpdatePersonaInforActivity updatePersonaInforActivity) {
        // Builds an UploadPersonalInfoTask with this activity passed for both constructor
        // arguments and calls run() directly on the calling thread.
        new UploadPersonalInfoTask(updatePersonaInforActivity, updatePersonaInforActivity).run();
    }

    public static String getTag() {
        return TAG;
    }

    public static ResShowPersonalInfo getPersonalInfo(UpdatePersonaInforActivity updatePersonaInforActivity) {
        return updatePersonaInforActivity.personalInfo;
    }

    public static void setPersonalInfo(UpdatePersonaInforActivity updatePersonaInforActivity,
                                       ResShowPersonalInfo personalInfo) {
        updatePersonaInforActivity.personalInfo = personalInfo;
    }

    public static Handler getHandler(UpdatePersonaInforActivity updatePersonaInforActivity) {
        return updatePersonaInforActivity.handler;
    }

    public static UpdatePersonalInforFragment getFragment
            (UpdatePersonaInforActivity updatePersonaInforActivity) {
        return updatePersonaInforActivity.fragment;
    }

    public static void setUploadRequest(UpdatePersonaInforActivity updatePersonaInforActivity, ReqUpLoadPersonalInfo request) {
        updatePersonaInforActivity.uploadRequest = request;
    }

    public static ReqUpLoadPersonalInfo getUploadRequest
            (UpdatePersonaInforActivity updatePersonaInforActivity) {
        return updatePersonaInforActivity.uploadRequest;
    }

    public static void setUploadResponse(UpdatePersonaInforActivity updatePersonaInforActivity, ResUpLoadPersonalInfo response) {
        updatePersonaInforActivity.uploadResponse = response;
    }

    /**
     * Sends an implicit broadcast with action ReceiverAction.UPDATEPERSONALINFO_OK so receivers
     * registered for it can react to a profile update.
     */
    public static void sendUpdateBroadcast(UpdatePersonaInforActivity updatePersonaInforActivity) {
        Intent i = new Intent();
        i.setAction(ReceiverAction.UPDATEPERSONALINFO_OK);
        updatePersonaInforActivity.sendBroadcast(i);
    }
}
