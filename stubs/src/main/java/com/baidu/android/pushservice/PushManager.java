// Stand-in for the Baidu push SDK's PushManager (com.baidu.android.pushservice). There is no push
// service: startWork answers at once the way the SDK answers a bind, with this install's own ids,
// and stopWork the way it answers an unbind. The answer is a broadcast to the app's own
// PushMessageReceiver (action ACTION_RECEIVE, limited to the app's package).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = context.getSharedPreferences("baidu_push_standin", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("user_id", userId).commit();
        }
        Intent intent = answer(context, PushMessageReceiver.EVENT_BIND);
        intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
        intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, userId);
        // The channel id is derived from the saved user id, so it stays the same for this install,
        // unlike the SDK's, which its push server issues.
        intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, String.valueOf(Math.abs(userId.hashCode())));
        context.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        context.sendBroadcast(answer(context, PushMessageReceiver.EVENT_UNBIND));
    }

    private static Intent answer(Context context, String event) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_EVENT, event);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
        return intent;
    }
}
