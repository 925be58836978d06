/*
 * Listens for connectivity changes. While the app is in the foreground, it keeps an isWifiMode
 * flag in the network_check preferences. The flag is set to true when mobile data is down and to
 * false once mobile data is up. The flag lets a warning appear once, when mobile data comes up
 * with no Wi-Fi.
 */
package com.tellazo.personal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellazo.personal.R;
import com.tellazo.personal.util.SharepreferenceUtils;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.DLog;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.Util;

public class NetworkTrafficReceiver extends BroadcastReceiver {

    public final static String netACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (netACTION.equals(intent.getAction())) {
            DLog.d("NetworkTrafficReceiver", "netACTION");
            if (Util.checkMobileNetWork(context)) {
                DLog.d("NetworkTrafficReceiver", "3g connected");
                if (!Utils.isApplicationBroughtToBackground(context)) {
                    SharepreferenceUtils sUtils = new SharepreferenceUtils(context, "network_check");
                    // Example: mobile data is off, so the flag is set to true. Mobile data then
                    // connects without Wi-Fi, the message shows, and the flag drops to false, so
                    // further mobile events stay silent. Events received in the background change
                    // nothing.
                    if (sUtils.getBooleanData("isWifiMode") && !Util.checkWifiNetWork(context)) {
                        UIUtil.showMessage(context, context.getString(R.string.network_not_wifi));
                    }
                    sUtils.putData("isWifiMode", false);
                }
            } else {
                DLog.d("NetworkTrafficReceiver", "3g disconnected");
                if (!Utils.isApplicationBroughtToBackground(context)) {
                    new SharepreferenceUtils(context, "network_check").putData("isWifiMode", true);
                }
            }
        }
    }
}
