/*
 * Builds a non-cancelable alert from the rationale and the labels gathered by the nested Builder,
 * hosted by either an activity or a support fragment. Exactly one of activity and fragment is
 * non-null, depending on which Builder constructor was used. Only the positive button is wired to
 * this class: it opens the system's application details screen for this package. That screen is
 * started for result with the stored request code, so the host's onActivityResult can check the
 * permission again. The negative button runs the caller's listener.
 */
package com.tellazo.personal.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * Asks the user to grant a permission that was denied for good, and on confirm opens this app's
 * system settings page (started for result with the request code, so the caller can check again).
 */
public class AppSettingsDialog implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final Fragment fragment;
    private final String rationale;
    private String title;
    private String positiveButton;
    private String negativeButton;
    private DialogInterface.OnClickListener negativeListener;
    private int requestCode;

    private AppSettingsDialog(Activity activity, Fragment fragment, String rationale) {
        this.activity = activity;
        this.fragment = fragment;
        this.rationale = rationale;
    }

    private Context getContext() {
        // With a fragment host, the context is the activity the fragment is attached to.
        return activity != null ? activity : fragment.getActivity();
    }

    public void show() {
        // Not cancelable, so a back press or an outside touch does not close it; the user must
        // pick one of the buttons.
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, this)
                .setNegativeButton(negativeButton, negativeListener)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A "package:" URI naming this app selects its own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getContext().getPackageName(), null));
        // The result goes back to whichever host built the dialog, so a fragment receives it in
        // its own onActivityResult.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static class Builder {
        private final AppSettingsDialog dialog;

        public Builder(Activity activity, String rationale) {
            dialog = new AppSettingsDialog(activity, null, rationale);
        }

        public Builder(Fragment fragment, String rationale) {
            dialog = new AppSettingsDialog(null, fragment, rationale);
        }

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            dialog.positiveButton = text;
            return this;
        }

        /** A null listener just dismisses the dialog. */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.negativeButton = text;
            dialog.negativeListener = listener;
            return this;
        }

        /**
         * Left unset, the request code is 0.
         */
        public Builder setRequestCode(int requestCode) {
            dialog.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return dialog;
        }
    }
}
