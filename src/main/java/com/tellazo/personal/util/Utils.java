/*
 * Static helpers for an Android shopping client. They build REST URLs, read the server-supplied
 * date, cache and reload delivery modes and a product image in internal storage, and query device
 * state such as location, traffic, Wi-Fi and the foreground task. goToLoginScreen ties several of
 * these together: it stops the background service, resets the shared session, cart and visitor
 * singletons, and clears cookies before handing off to a logout or auto-login path. Mutable state
 * is held in static fields: the cached package uid and the click timestamp in CommonUtils.
 */
package com.tellazo.personal.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.entity.json.misc.ResGetSystemParam;
import com.tellazo.personal.entity.json.prodcut.ResFindShipModelList;
import com.tellazo.personal.entity.order.DeliveryMode;
import com.tellazo.personal.misc.CartHelper;
import com.tellazo.personal.misc.CustomConfig;
import com.tellazo.personal.misc.VisitorHelper;
import com.tellazo.personal.service.SystemConfig;
import com.tellazo.personal.service.SystemInfoService;
import com.brasarel.utils.DLog;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.security.DES;
import com.loopj.android.http.PersistentCookieStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.LogoutRunnable;

public class Utils {
    private static final String logTag = Utils.class.getSimpleName();
    /**
     * Shared ImageLoader singleton whose memory and disk caches clearCache empties.
     */
    final static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Cached uid of this package; -1 means it has not been resolved yet.
     */
    private static int packageUid = -1;

    /**
     * Joins the configured root and the API name by plain concatenation, adding no separator
     * between them.
     */
    public static String getRestAPI(String apiName) {
        return CustomConfig.getInstance().getWSRoot() + apiName;
    }
    public static String getVerificationCodeRestAPI(String apiName){
        return CustomConfig.getInstance().getVerificationCodeWSRoot() + apiName;
    }

    public final static String encrypt(String decVal) {
        return DES.encrypt(decVal, "YOUR_KEY");
    }

    public final static String decrypt(String decVal) {
        return DES.decrypt(decVal, "YOUR_KEY");
    }

    /**
     * Returns null when no last-known fix exists, because the NullPointerException from reading
     * the missing Location is caught.
     */
    public static LocationPoint getLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(new Criteria(), false));
        LocationPoint point = null;
        try {
            Double latitude = location.getLatitude(); //纬度
            Double longitude = location.getLongitude(); //经度
            point = new LocationPoint(latitude, longitude);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return point;
    }

    /**
     * Starts from the server-aware date and moves back whole days from midnight. For example, the
     * 10th at 14:30 with daysCount 3 becomes the 7th at 00:00:00.
     */
    public static Date getSeveralDaysBefore(int daysCount) {

        Calendar now = getCurrentDate();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);

        // Subtracting through DAY_OF_YEAR lets Calendar roll across month and year boundaries.
        now.add(Calendar.DAY_OF_YEAR, -daysCount);
        return now.getTime();
    }


    /**
     * 获取服务器时间
     */
    public static Calendar getCurrentDate() {
        // Prefers the date last reported by the server, so date logic follows server time rather
        // than the device clock.
        String currentDate = ResGetSystemParam.getInstance().getCurrentDate();
        Calendar cal;
        // Fallback: today's local date, with hour, minute and second cleared.
        if (currentDate == null || currentDate.equals("")) {
            Calendar calendar = new GregorianCalendar();
            Date date = new Date();
            DLog.d(logTag, "currentDate client = " + currentDate);
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            cal = calendar;
        } else {
            DLog.d(logTag, "currentDate server = " + currentDate);
            // The server branch keeps whatever time of day the string carries; it does not
            // truncate to midnight.
            Date date = TimeHelper.stringToDate(currentDate);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            cal = calendar;
        }
        return cal;
    }

    /**
     * 启动后台服务
     *
     * @param context
     */
    public static void startBackgroundService(Context context) {
        Intent SystemInfoServiceIntent = new Intent(context.getApplicationContext(), SystemInfoService.class);
        SystemInfoServiceIntent.setAction("com.tellazo.personal.service.SystemInfoService");
        context.startService(SystemInfoServiceIntent);
    }

    public static void stopBackgroundService(Context context) {
        Intent SystemInfoServiceIntent = new Intent(context.getApplicationContext(), SystemInfoService.class);
        SystemInfoServiceIntent.setAction("com.tellazo.personal.service.SystemInfoService");
        context.stopService(SystemInfoServiceIntent);
    }

    /**
     * Scans installed applications once and caches the matching uid. If no entry matches, the
     * field stays -1, so the next call scans again.
     */
    public static int getPackageUid(Context context) {
        if (packageUid == -1) {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            List<ApplicationInfo> apps = packageManager.getInstalledApplications(0);
            for (ApplicationInfo appInfo : apps) {
                if (appInfo.packageName.equals(packageName)) {
                    packageUid = appInfo.uid;
                }
            }
            return packageUid;
        } else {
            return packageUid;
        }
    }

    /**
     * Sums bytes received and sent by the uid since boot, as TrafficStats reports them. It returns
     * -1 if either counter is unsupported, so callers never add a sentinel into a total.
     */
    public static long getTotalFlowCount(Context context, int packageUid) {
        long uidRxBytes = TrafficStats.getUidRxBytes(packageUid);
        long uidTxBytes = TrafficStats.getUidTxBytes(packageUid);
        if (uidRxBytes == TrafficStats.UNSUPPORTED || uidTxBytes == TrafficStats.UNSUPPORTED) {
            return -1;
        } else {
            return uidTxBytes + uidRxBytes;
        }
    }
    public static ComponentName getForegroundActivityComponentName(Context context){
    	ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	// Assumes the running-task list has at least one entry.
    	ActivityManager.RunningTaskInfo foregroundTaskInfo = mActivityManager.getRunningTasks(1).get(0);
    	ComponentName topActivityComponentName=foregroundTaskInfo.topActivity;
		return topActivityComponentName;
    }
    /**
     * Order matters: the service is stopped and the shared session, cart and visitor state are
     * reset before the screen change, so nothing reads the old login afterwards.
     */
    public static void goToLoginScreen(final Context getApplicationContext) {
        stopBackgroundService(getApplicationContext);
        ResponseAccount.setUserProfile(null);
        SystemConfig.setLogged(false);
        CartHelper.getInstance().setCurrentNumber(0);
        // Notifies listeners after the count is zeroed so that they display 0.
        CartHelper.getInstance().noticeToUpdate(getApplicationContext);
        VisitorHelper.getInstance().setInfo(getApplicationContext, 4);
        clearCookie(getApplicationContext);
        // An Activity posts the logout to its UI thread, while a Service triggers the automatic
        // re-login. Any other Context only gets the reset.
        if (getApplicationContext instanceof Activity) {
            ((Activity) getApplicationContext).runOnUiThread(new LogoutRunnable(getApplicationContext));
        } else if (getApplicationContext instanceof Service) {
            System.out.println("overtimeAutoLogin!!!!!!");
            OverTimeAutoLogin autoLogin = new OverTimeAutoLogin();
            autoLogin.overtimeLogin(getApplicationContext);
        }
    }

    /**
     * Overwrites the single "delivery_mode" file in internal storage. loadDeliveryModesFromFile
     * reads it back. Write errors are printed and swallowed.
     */
    public static void saveDeliveryModesToFile(Context context, String jsonFile) {
        File file = new File(context.getFilesDir(), "delivery_mode");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // Encodes with the platform default charset, which is also the charset the loader
            // decodes with.
            fos.write(jsonFile.getBytes());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //商品图片本地缓存
    public static File savePic(Context context, Bitmap data) {
        File file = new File(context.getFilesDir(), "product_img");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            data.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the saved JSON in 2048-byte chunks and parses it into ResFindShipModelList. It then
     * refills the shared DeliveryMode list in place, so existing holders of that list see the new
     * entries.
     */
    public static void loadDeliveryModesFromFile(Context context) {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        File file = new File(context.getFilesDir(), "delivery_mode");
        String result = "";
        try {

            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            byte b[] = new byte[2048];
            int cnt;

            while ((cnt = bis.read(b)) != -1) {
                result += new String(b, 0, cnt);
                System.out.print(result);
            }
        } catch (FileNotFoundException e) {
            System.out.println("File not found" + e);
        } catch (IOException ioe) {
            System.out.println("Exception while reading file " + ioe);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException ioe) {
                System.out.println("Error while closing stream : " + ioe);
            }
        }
        if (result != null) {
            ResFindShipModelList resData = ResFindShipModelList.toObject(result, ResFindShipModelList.class);
            List<DeliveryMode> modes = DeliveryMode.getDeliveryModes();
            // If the shared list does not exist, the parsed data is discarded.
            if (modes != null) {
                modes.clear();
                for (ResFindShipModelList.JSONShipMode n : resData.getShipModeList()) {
                    DeliveryMode dm = new DeliveryMode();
                    dm.setModeId(n.getId());
                    dm.setModeName(n.getTitle());
                    // A special value of exactly "N" marks a built-in mode; any other value counts
                    // as user-defined.
                    dm.setUserDefined(!n.getSpecial().equals("N"));
                    modes.add(dm);
                }
            }
        }
    }

    /**
     * Keeps the text before the first underscore, e.g. "Express_Fast" gives "Express". Names
     * without an underscore are returned unchanged.
     */
    public final static String splitDeliverModeName(String modeName) {
        String modeN = null;
        if (modeName.contains("_")) {
            String split[] = modeName.split("_");
            modeN = split[0];
        }
        return modeN != null ? modeN : modeName;
    }

    /**
     * Prefixes the money tag and rounds to two decimals, e.g. "12.5" becomes tag+"12.50". A
     * non-numeric string throws NumberFormatException, and null yields null.
     */
    public final static String formatCurrenyString(Context context, String currencyNum) {
        if (currencyNum != null) {
            float price = Float.parseFloat(currencyNum);
            return context.getString(R.string.common_money_tag) + String.format("%.02f", price);
        } else {
            return null;
        }
    }

    /**
     * Bitmap转化为byte[]
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression must run before the optional recycle, because a recycled bitmap can no
        // longer be drawn.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void clearCookie(Context context) {
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        myCookieStore.clear();
    }

    /**
     * ClearCache
     */
    public static final void clearCache() {
        imageLoader.clearMemoryCache();
        imageLoader.clearDiscCache();
    }

    /**
     * Returns null if the package lookup throws.
     */
    public static String getVersion(Context context) {
        String versionName = null;
        try {
            //---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns true as soon as any network whose type name is "WIFI" is connected.
     */
    public static boolean isWiFiActive(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when the top activity of the most recent task belongs to another package. An empty
     * task list counts as foreground.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Global click throttle shared by every caller, because the timestamp is static.
     */
    public static class CommonUtils {

        /**
         * 快速点击间隔时间
         */
        private static final long FAST_CLICK_DELAY_TIME = 5000; // 5s

        /**
         * 记录上次点击事件时间
         */
        private static long lastClickTime = 0;

        /**
         * 判断是否为快速点击
         */
        public static boolean isFastDoubleClick() {
            // Inside the 5 s window it returns true without updating lastClickTime, so the window
            // runs from the last accepted click. For example, calls at 0 s, 2 s and 6 s return
            // false, true and false. A non-positive difference, such as the same millisecond, is
            // treated as not fast.
            long currentTime = System.currentTimeMillis();
            long timeD = currentTime - lastClickTime;
            if ((0 < timeD) && (timeD < FAST_CLICK_DELAY_TIME)) {
                return true;
            }
            lastClickTime = currentTime;
            return false;
        }
    }

}
