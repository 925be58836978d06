/*
 * Wraps common Android UI tasks: plain or custom-layout toasts, and alert dialogs built with
 * CustomAlertDialog.Builder. It also covers activity transition animations, sizing a ListView to
 * its rows, hiding the soft keyboard and converting between px, dp and sp. The message methods all
 * funnel into showMessage with a type code, which defaults to the custom toast. The dialog
 * overloads differ in theme, button labels and which button gets the caller's listener; the other
 * button gets a fixed listener from the unnamed package. Toasts and dialogs are created directly,
 * so calls belong on the main thread.
 */
package com.brasarel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasarel.infylib.R;
import com.brasarel.utils.ui.CustomAlertDialog;

import unnamed.OkListener;
import unnamed.OkNegativeListener;
import unnamed.MandatoryNegativeListener;
import unnamed.CancelListener;
import unnamed.PositiveOnlyListener;
import unnamed.NegativeOnlyListener;

/**
 * Provides the UI functions.
 */
public class UIUtil {

    /**
     * CUSTOMIZED_TOAST and CUSTOMIZED_TOAST_TOAST share the value 2, so both select the
     * custom-layout toast in showMessage.
     */
    public final static int CUSTOMIZED_TOAST = 2;
    public final static int CUSTOMIZED_TOAST_NONE = 0;
    public final static int CUSTOMIZED_TOAST_TOAST = 2;
    /**
     * Codes are compared by value in showMessage; any value other than 0, 1 or 2 shows nothing.
     */
    public final static int CUSTOMIZED_TOAST_DIALOG = 1;

    /**
     * A short toast
     *
     * @param context
     * @param resourceId
     */
    public static void showToast(Context context, int resourceId) {
        // Despite its name, this goes through showMessage and therefore shows the custom-layout
        // toast with short duration.
        showMessage(context, resourceId, false);
    }

    /**
     * Toast info to an user's activity context
     *
     * @param context  the context.
     * @param resourceId the resource id.
     * @param isLong   if it's a long long toast or not.
     */
    public static void showToast(Context context, int resourceId, boolean isLong) {
        showMessage(context, resourceId, isLong);
    }

    public static void showMessage(Context context, String msg, boolean isLong, int customizedToastType) {
        // Dispatch: 0 gives a system toast, and 2 inflates R.layout.custom_toast and puts msg in
        // its text_view_info view. 1 opens an alert dialog with the default title; other values
        // fall through without output.
        if (customizedToastType == CUSTOMIZED_TOAST_NONE) {
            Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        } else if (customizedToastType == CUSTOMIZED_TOAST_TOAST) {
            LayoutInflater li = LayoutInflater.from(context);
            // Inflated without a parent because the Toast owns the view. The layout must contain a
            // TextView with id text_view_info, or the setText call below throws a
            // NullPointerException.
            View view_custom_toast = li.inflate(R.layout.custom_toast, null);
            Toast toast = new Toast(context);
            toast.setView(view_custom_toast);
            TextView text_view_info = (TextView) view_custom_toast.findViewById(R.id.text_view_info);
            text_view_info.setText(msg);
            if (isLong) {
                toast.setDuration(Toast.LENGTH_LONG);
            } else {
                toast.setDuration(Toast.LENGTH_SHORT);
            }

            toast.show();
        } else if (customizedToastType == CUSTOMIZED_TOAST_DIALOG) {
            // The dialog path ignores isLong; a null title selects the default heading.
            showAlertDialog(context, msg, null);
        }
    }

    /**
     * Show information in an alert dialog. The message can be
     * long form.
     *
     * @param context
     * @param msg
     */
    public static void showAlertDialog(Context context, String msg, String title) {
        showAlertDialog(context, msg, title, false);
    }


    /**
     * Show information in an alert dialog. The message can be
     * long form.
     *
     * @param context
     * @param msg
     */
    public static void showAlertDialog(Context context, String msg, String title, boolean isDarkTheme) {
        // A null title is replaced by the R.string.hint text, which is how showErrorMessage and
        // the dialog branch of showMessage get their heading.
        if (title == null) {
            title = context.getString(R.string.hint);
        }
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context, isDarkTheme);
        // A single OK button with an OkListener; msg may be long since it appears in a dialog
        // rather than a toast.
        builder.setMessage(msg)
                .setTitle(title)
                .setPositiveButton(context.getString(R.string.ok), new OkListener())
                .show();
    }


    /**
     * Show alert dialog 2
     *
     * @param context
     * @param msg
     * @param title
     * @param cancelButtonText
     * @param okButtonListener
     */
    public static void showAlertDialog(Context context, String msg, String title, String cancelButtonText, DialogInterface.OnClickListener okButtonListener) {
        // Light-theme variant; delegates with isDarkTheme false.
        showAlertDialog(context, msg, title, false, cancelButtonText, okButtonListener);
    }

    /**
     * Show alert dialog 2 with theme
     *
     * @param context
     * @param msg
     * @param title
     * @param cancelButtonText
     * @param okButtonListener
     */
    public static void showAlertDialog(Context context, String msg, String title, boolean isDarkTheme, String cancelButtonText, DialogInterface.OnClickListener okButtonListener) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context, isDarkTheme);
        // The positive button is always the localized OK text with an OkNegativeListener. The
        // caller's listener goes on the negative button labelled cancelButtonText.
        builder.setMessage(msg)
                .setTitle(title)
                .setPositiveButton(context.getString(R.string.ok), new OkNegativeListener())
                .setNegativeButton(cancelButtonText, okButtonListener)
                .show();
    }

    /**
     * Non-cancelable dialog whose negative button runs the given listener.
     */
    public static void showAlertDialogNegativeMandantory(Context context, String msg, String title, boolean isDarkTheme, String okButtonText, String cancelButtonText, DialogInterface.OnClickListener okButtonListener) {

        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context, isDarkTheme);
        // setCancelable(false) is applied to the builder first. The caller's listener again goes
        // on the negative button, while the positive button, labelled okButtonText, gets a
        // MandatoryNegativeListener.
        builder.setCancelable(false);
        builder.setMessage(msg)
                .setTitle(title)
                .setPositiveButton(okButtonText, new MandatoryNegativeListener())
                .setNegativeButton(cancelButtonText, okButtonListener)
                .show();
    }


    /**
     * showAlertDialogNegativeMandantory
     *
     * @param context
     * @param msg
     * @param title
     * @param okButtonText
     * @param cancelButtonText
     * @param okButtonListener
     */
    public static void showAlertDialogNegativeMandantory(Context context, String msg, String title, String okButtonText, String cancelButtonText, DialogInterface.OnClickListener okButtonListener) {
        // Light-theme variant of the non-cancelable dialog.
        showAlertDialogNegativeMandantory(context, msg, title, false, okButtonText, cancelButtonText, okButtonListener);
    }

    /**
     * showAlertDialogPositive
     *
     * @param context
     * @param msg
     * @param title
     * @param okButtonText
     * @param okButtonListener
     */
    public static void showAlertDialogPositive(Context context, String msg, String title, String okButtonText, DialogInterface.OnClickListener okButtonListener) {
        // Light-theme variant whose negative button shows the R.string.cancel text.
        showAlertDialogPositive(context, msg, title, false, okButtonText, okButtonListener);
    }

    /**
     * showAlertDialogPositive
     *
     * @param context
     * @param msg
     * @param title
     * @param isDarkTheme
     * @param okButtonText
     * @param okButtonListener
     */
    public static void showAlertDialogPositive(Context context, String msg, String title, boolean isDarkTheme, String okButtonText, DialogInterface.OnClickListener okButtonListener) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context, isDarkTheme);
        // Here the caller's listener is on the positive button, and the negative button is a
        // localized Cancel with a CancelListener.
        builder.setMessage(msg)
                .setTitle(title)
                .setNegativeButton(context.getString(R.string.cancel), new CancelListener())
                .setPositiveButton(okButtonText, okButtonListener)
                .show();
    }


    /**
     * showAlertDialogPositive
     *
     * @param context
     * @param msg
     * @param title
     * @param okButtonText
     * @param cancelButtonText
     * @param okButtonListener
     */
    public static void showAlertDialogPositive(Context context, String msg, String title, String okButtonText, String cancelButtonText, DialogInterface.OnClickListener okButtonListener) {
        // Light-theme variant in which the caller also supplies the negative label.
        showAlertDialogPositive(context, msg, title, false, okButtonText, cancelButtonText, okButtonListener);
    }

    /**
     * showAlertDialogPositive with Theme
     *
     * @param context
     * @param msg
     * @param title
     * @param okButtonText
     * @param cancelButtonText
     * @param okButtonListener
     */
    public static void showAlertDialogPositive(Context context, String msg, String title, boolean isDarkTheme, String okButtonText, String cancelButtonText, DialogInterface.OnClickListener okButtonListener) {

        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context, isDarkTheme);
        // Same arrangement as above, but both labels come from the caller and the negative button
        // gets a PositiveOnlyListener.
        builder.setMessage(msg)
                .setTitle(title)
                .setNegativeButton(cancelButtonText, new PositiveOnlyListener())
                .setPositiveButton(okButtonText, okButtonListener)
                .show();
    }

    /**
     * showAlertDialogNegative
     *
     * @param context
     * @param msg
     * @param title
     * @param okButtonText
     * @param cancelButtonText
     * @param okButtonListener
     */
    public static void showAlertDialogNegative(Context context, String msg, String title, String okButtonText, String cancelButtonText, DialogInterface.OnClickListener okButtonListener) {
        // Light-theme variant of showAlertDialogNegative.
        showAlertDialogNegative(context, msg, title, false, okButtonText, cancelButtonText, okButtonListener);
    }

    /**
     * showAlertDialogNegative
     *
     * @param context
     * @param msg
     * @param title
     * @param isDarkTheme
     * @param okButtonText
     * @param cancelButtonText
     * @param okButtonListener
     */
    public static void showAlertDialogNegative(Context context, String msg, String title, boolean isDarkTheme, String okButtonText, String cancelButtonText, DialogInterface.OnClickListener okButtonListener) {

        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context, isDarkTheme);
        // Mirror of showAlertDialogPositive: the caller's listener goes on the negative button,
        // and the positive button labelled okButtonText gets a NegativeOnlyListener.
        builder.setMessage(msg)
                .setTitle(title)
                .setPositiveButton(okButtonText, new NegativeOnlyListener())
                .setNegativeButton(cancelButtonText, okButtonListener)
                .show();
    }


    /**
     * @param context
     * @param msg
     * @param isLong
     */
    public static void showMessage(Context context, String msg, boolean isLong) {
        // String messages default to the custom-layout toast type.
        showMessage(context, msg, isLong, CUSTOMIZED_TOAST_TOAST);
    }

    /**
     * @param context
     * @param resourceId
     * @param isLong
     */
    public static void showMessage(Context context, int resourceId, boolean isLong) {
        // The resource id is resolved to text before dispatch; an unknown id makes getString throw
        // Resources.NotFoundException.
        showMessage(context, context.getString(resourceId), isLong, CUSTOMIZED_TOAST_TOAST);
    }

    /**
     * @param context
     * @param msg
     */
    public static void showMessage(Context context, String msg) {
        // Short custom-layout toast.
        showMessage(context, msg, false, CUSTOMIZED_TOAST_TOAST);
    }

    /**
     * Short message from a string resource
     *
     * @param context
     * @param resourceId
     */
    public static void showMessage(Context context, int resourceId) {
        // Resource variant with short duration, routed through the int overload above.
        showMessage(context, resourceId, false);
    }


    /**
     * Show error info dialog, which is a popup and must be closed before other actions, which is better defined than using a toast. default title
     *
     * @param context
     * @param msg
     */
    public static void showErrorMessage(Context context, String msg) {
        // A null title selects the R.string.hint heading, and the light theme is used.
        showAlertDialog(context, msg, null, false);
    }

    /**
     * Show error info dialog, which is a popup and must be closed before other actions, which is better defined than using a toast.
     *
     * @param context
     * @param resourceId
     */
    public static void showErrorMessage(Context context, int resourceId) {
        // Resolves the resource first, then shows the same default-titled light dialog.
        showAlertDialog(context, context.getString(resourceId), null, false);
    }

    /**
     * Sliding to next Activity screen with a nice animation effect: the next screen in slide from the right, the current
     * exits to the left.
     *
     * @param activity
     */
    public static void slide2NextScreen(Activity activity) {
        // overridePendingTransition only affects the transition started by the immediately
        // preceding startActivity or finish, so call this right after one of them.
        activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left); //pull_in_left : the next screen in slide from the right, the current --> push_out_left
    }

    /**
     * Sliding to previous Activity screen with a nice animation effect: the previous screen in slide from the right, the
     * current exits to the right.
     *
     * @param activity
     */
    public static void slide2PreviousScreen(Activity activity) {
        // Uses pull_in_right and push_out_right, the mirror pair of slide2NextScreen.
        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_right);
    }

    /**
     * The reverse of {@link #slide2NextScreen(Activity)}: the next screen slides in from the left, the current one
     * exits to the right.
     *
     * @param activity
     */
    public static void slide2NextScreenReverse(Activity activity) {
        // Reuses the previous-screen animation pair, so both calls give the same transition.
        slide2PreviousScreen(activity);
    }


    /**
     * Set listview's height according to listview item number. When a ListView is put inside a ScrollView,
     * its height is not iimited any more. So it needs to be set explicity based on list's item view(row) heights.
     * <p/>
     * Calling this method when fill up the ListView with data, and children's height has been decided (by SimpleAdapter
     * or others).
     *
     * @param listView  ListView to be resized
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;// pre-condition
        }
        // Rows are capped at the list's current width. getWidth is 0 until the list has been laid
        // out, so call this after layout.
        int desired_width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The previous view is fed back as convertView, so the adapter may reuse one view for
            // every row; only each measured height is kept.
            view = adapter.getView(i, view, listView);
            if (i == 0) {
                // Only the first row gets fresh layout params; later rows reuse them when the
                // adapter recycles the view.
                view.setLayoutParams(new ViewGroup.LayoutParams(desired_width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // An UNSPECIFIED height lets each row report its full wrapped height.
            view.measure(desired_width, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows, hence count-1: three rows of 48px with a 2px divider give 144
        // + 4 = 148.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        // requestLayout makes the new height take effect in the next layout pass.
        listView.requestLayout();
    }


    /**
     * Hide Keyboard
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        // When no view has focus, getCurrentFocus returns null. The resulting exception is caught
        // and printed, so the call then does nothing.
        try {
            ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To convert from pixels in to a device independent metric (dp), use
     *
     * @param context
     * @param px
     */
    public static float convertPixelsToDp(Context context, float px) {
        // densityDpi/160 is the scale against the 160 dpi baseline: at 480 dpi the factor is 3, so
        // 30px becomes 10dp.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Convert to int as px
     *
     * @param context
     * @param dp
     */
    public static int convertDpToPixelInt(Context context, float dp) {
        // The cast truncates: 10.5dp at 240 dpi is 15.75px and returns 15.
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    /**
     * Convert to float as px
     *
     * @param context
     * @param dp
     */
    public static float convertDpToPixel(Context context, float dp) {
        // Same factor without rounding: 8dp at 320 dpi gives 16.0px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * @param context
     * @param pxValue
     * @return sp
     */

    public static int convertPxToSp(Context context, float pxValue) {
        // scaledDensity includes the user's font scale, so results follow the text size setting.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds positive input to nearest: 31px at scaledDensity 2 is
        // 15.5 and becomes 16.
        return (int) (pxValue / fontScale + 0.5f);
    }


    /**
     * Convert Scale-independent Pixel Unit to real Pixel unit.
     *
     * @see android.util.TypedValue#applyDimension(int, float, android.util.DisplayMetrics)
     */
    public static float spToPixels(Context context, float sp) {
        // Inverse of convertPxToSp without rounding: 14sp at scaledDensity 3 gives 42px.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
