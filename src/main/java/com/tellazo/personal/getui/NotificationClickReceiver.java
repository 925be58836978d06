/*
 * On a notification-click broadcast, logs the intent's "str" extra and starts LaunchPageActivity
 * with extra "notify" set to 1. FLAG_ACTIVITY_NEW_TASK is required because the activity is started
 * from a receiver's context rather than from an activity.
 */
package com.tellazo.personal.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellazo.personal.activity.LaunchPageActivity;
import com.tellazo.personal.utils.LogUtils;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i("接收到点击通知栏广播"+intent.getStringExtra("str"));
        Intent newIntent = new Intent(context.getApplicationContext(), LaunchPageActivity.class);
        newIntent.putExtra("notify",1);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);

    }
}
