/*
 * Returns the active connection as a number (0 none, 1 mobile, 2 wifi) and also stores it in a
 * shared static field.
 */
package com.aliyun.vodplayerview.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 描述：网络状态工具类
 */

public class NetWorkUtil {
    /**
     * Last result of hasNetWork, readable by any class; starts at 0 before the first check.
     */
    public static int netWorkState = 0;

    /**
     * 判断网络状态
     *
     * @param context 上下文
     * @return 0表示没有网络，1表示使用移动网络，2表示使用wifi
     */
    public static int hasNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();

        // A network that is neither mobile nor wifi matches no branch, so the previous value is
        // returned; after a wifi check, such a network still yields 2.
        if (info == null) {
            //没有网络
            netWorkState = 0;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            //使用移动网络
            netWorkState = 1;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            //使用wifi
            netWorkState = 2;
        }
        return netWorkState;
    }
}
