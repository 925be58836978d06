/*
 * Stateless helpers, except isFastClick, whose last-click time is one static value shared by every
 * caller in the process.
 */
package com.tellazo.personal.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.tellazo.personal.MyApplication;

import java.text.ParseException;
import java.util.Date;

/**
 * Small helpers shared by the v2 screens: toasts, dialling, dates and double-click guard.
 */
public class GeneralUtils {

    private static long lastClickTime;

    public static void showToast(String msg) {
        showToast(MyApplication.app(), msg);
    }

    public static void showToast(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // The application context keeps the toast from holding an Activity; null or empty
            // messages show nothing.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the dialler with the number filled in. */
    public static void call(String phoneNum, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // Needed when context is not an Activity, such as the application context. ACTION_DIAL
        // only fills in the number, so no call permission is used.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** True when the previous click was less than intervalMillis ago. */
    public static boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // The first call ever returns false. Every call stores its own time, so a run of fast
        // clicks keeps extending the window. With an interval of 500, clicks 300 ms apart make the
        // second one fast. elapsedRealtime is unaffected by changes to the wall clock.
        boolean fast = lastClickTime != 0 && now - lastClickTime < intervalMillis;
        lastClickTime = now;
        return fast;
    }

    /** A timestamp in milliseconds as "yyyy-MM-dd". */
    public static String stampToDate(long millis) {
        return DateFormatUtils.getSimpleDateFormat().format(new Date(millis));
    }

    /** A "yyyy-MM-dd" day as milliseconds of its local midnight, 0 when it can't be read. */
    public static long dateStrToLong(String date) {
        try {
            // Parsed in the device's default time zone; parse reads the date from the start and
            // ignores any text after it.
            return DateFormatUtils.getSimpleDateFormat().parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static void setTextViewRightDrawable(TextView textView, int resId) {
        Drawable drawable = textView.getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's own
        // size; the left, top and bottom drawables are cleared.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /** An address with its parts joined by '|' as one line. */
    public static String replaceVertical(String text) {
        // Removes every '|', so "a|b|c" gives "abc"; null throws.
        return text.replace("|", "");
    }

    public static Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(MyApplication.app().getResources(), bitmap);
    }
}
