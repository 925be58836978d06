/*
 * Keeps this device's push binding state in the private "baidu_push" preferences file, and starts
 * or stops the push client with the app's key. Each setter commits synchronously, so a value
 * written from the push callbacks can be read back at once by any screen. Before anything is
 * stored, the getters return false or null. setBaiduService and stopBaiduService only pass the
 * call on to PushManager, and the stored flag and ids change only through the setters.
 */
package com.tellazo.personal.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

/**
 * Baidu push for the v1 screens: whether this device is bound and its channel and user ids, as
 * MyPushMessageReceiver stores them, and starting or stopping the push work.
 */
public class PushUtils {
    private static final String PREFS = "baidu_push";
    private static final String KEY_BIND = "bind_flag";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_USER_ID = "user_id";
    /** The app's key on the push service. */
    public static final String API_KEY = "tellazo-personal";

    /**
     * Every accessor goes through here, so all four keys share one file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean hasBind(Context context) {
        return prefs(context).getBoolean(KEY_BIND, false);
    }

    public static void setBind(Context context, boolean flag) {
        prefs(context).edit().putBoolean(KEY_BIND, flag).commit();
    }

    public static String getBaiduChannelId(Context context) {
        return prefs(context).getString(KEY_CHANNEL_ID, null);
    }

    public static void setBaiduChannelId(Context context, String channelId) {
        prefs(context).edit().putString(KEY_CHANNEL_ID, channelId).commit();
    }

    public static String getBaiduUserId(Context context) {
        return prefs(context).getString(KEY_USER_ID, null);
    }

    public static void setBaiduUserId(Context context, String userId) {
        prefs(context).edit().putString(KEY_USER_ID, userId).commit();
    }

    /**
     * Starts the push work; the receiver's onBind stores the ids and sends them to the server.
     */
    public static void setBaiduService(Context appContext, Activity activity) {
        // Uses the API-key login type, so API_KEY is what identifies the app to the push service.
        PushManager.startWork(appContext, PushConstants.LOGIN_TYPE_API_KEY, API_KEY);
    }

    /**
     * Stops the push work; the receiver's onUnbind clears the bind flag.
     */
    public static void stopBaiduService(Context appContext) {
        PushManager.stopWork(appContext);
    }
}
