/*
 * Static helpers used across the app: access to the image cache and executor held by the
 * application object, connectivity checks through ConnectivityManager, cancelling running
 * AsyncTasks, number and zero-padding string formatting, and reading the installed package's
 * version. The methods keep no state of their own; the cache and executor come from the
 * InfyApplication instance, so every caller with any Context gets the same ones.
 */
package com.brasarel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.brasarel.misc.InfyApplication;
import com.brasarel.utils.image.ImageCache;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public class Util {

    /**
     * Private so the class is only used through its static methods.
     */
    private Util(){

    }

    /**
     * Casts the application context, so it throws ClassCastException unless the app's Application
     * class is InfyApplication or a subclass of it.
     */
    public static InfyApplication getMyApplication(Context context){
        return (InfyApplication)context.getApplicationContext();
    }

    public static ImageCache getImageCache(Context context){
        return getMyApplication(context).getImageCache();
    }
    public static ExecutorService getExecutor(Context context){
        return getMyApplication(context).getExecutor();
    }


    /**
     * True when any network known to the manager is fully CONNECTED; a missing manager or a null
     * network list gives false. Unlike the mobile and Wi-Fi checks, a network that is still
     * connecting does not count here.
     */
    public static boolean checkNetWork(Context context){
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null){
            NetworkInfo[] netWorkInfo = cm.getAllNetworkInfo();
            if(netWorkInfo != null) {
                for (int i = 0; i < netWorkInfo.length; i++) {
                    if (netWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static boolean checkMobileNetWork(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null){
            // Connecting counts as available, so this can be true before traffic can flow; when
            // the manager reports no mobile network, info is null and the result is false.
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return info != null && info.isConnectedOrConnecting();
        }
        return false;
    }

    public static boolean checkWifiNetWork(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null){
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return info != null && info.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * cancel task
     * @param task
     */
    public static void cancelTask(AsyncTask task) {
        if(task != null){
            // Only a RUNNING task is cancelled; a PENDING one is left alone and a FINISHED one
            // needs nothing. Passing true lets cancel interrupt the worker thread.
            if(task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
    }
    public static float roundFloat(float f) {
        // Pattern "#.#" keeps at most one fraction digit with DecimalFormat's default half-even
        // rounding, e.g. 2.26f gives "2.3" and 3.0f gives "3". Locale.US fixes the decimal point
        // so Float.valueOf can parse the text back.
        DecimalFormat decimalFormat = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        return Float.valueOf(decimalFormat.format(f));
    }

    /**
     * repeat str
     * @param str
     * @param count
     * @return
     */
    public static String repeatString(String str,int count){
        if (count > 0) {
            // A new char array is all '\0', so replacing each of the count null chars with str
            // repeats it: "ab" with count 3 gives "ababab".
            return new String(new char[count]).replace("\0", str);
        }
        return "";
    }

    /**
     * repeat 0
     * @param nums
     * @return
     */
    public static String repeatZero(int nums) {
        if (nums > 0) {
            return new String(new char[nums]).replace("\0", "0");
        } else {
            return "";
        }
    }

    /**
     * patch zero before str
     * @param str
     * @return
     */
    public static String patchZero(String str,int eclipsedLenght) {
        if (str != null) {
            int leng = eclipsedLenght - str.length();
            // Shorter input is left-padded with zeros and upper-cased, e.g. "a" with
            // eclipsedLenght 3 gives leng 2 and "00A".
            if (leng > 0) {
                String s = repeatZero(leng);
                return new StringBuilder().append(s).append(str).toString().toUpperCase(Locale.US);
            } else {
                // Longer input drops leading characters and keeps the last eclipsedLenght ones:
                // "abcdef" with 4 gives leng -2 and "CDEF"; equal length only upper-cases.
                return str.substring(-leng,str.length()).toUpperCase(Locale.US);
            }

        }
        return "";
    }

    /**
     * get App version name
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An unknown package name yields an empty string instead of an exception.
        return (packageInfo == null)? "":packageInfo.versionName;

    }

    /**
     * get App version code
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
