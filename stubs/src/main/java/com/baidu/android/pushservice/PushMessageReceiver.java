// Stand-in for the Baidu push SDK's PushMessageReceiver (com.baidu.android.pushservice). There is
// no push service: nothing binds or sends. A broadcast that a caller sends to the app's subclass
// is handed to the matching callback: extra EXTRA_EVENT names it, the other extras carry its values.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_EVENT = "baidu_push_event";
    public static final String EVENT_BIND = "bind", EVENT_UNBIND = "unbind", EVENT_SET_TAGS = "setTags",
            EVENT_DEL_TAGS = "delTags", EVENT_LIST_TAGS = "listTags", EVENT_MESSAGE = "message",
            EVENT_NOTIFICATION_CLICKED = "notificationClicked", EVENT_NOTIFICATION_ARRIVED = "notificationArrived";
    public static final String EXTRA_ERROR_CODE = "error_code", EXTRA_APP_ID = "app_id", EXTRA_USER_ID = "user_id",
            EXTRA_CHANNEL_ID = "channel_id", EXTRA_REQUEST_ID = "request_id", EXTRA_TAGS = "tags",
            EXTRA_FAILED_TAGS = "failed_tags", EXTRA_MESSAGE = "message", EXTRA_TITLE = "title",
            EXTRA_DESCRIPTION = "description", EXTRA_CUSTOM_CONTENT = "custom_content";

    /**
     * Only the extras named here are read, so intents that the SDK's own push service sends would
     * reach no callback, and an unknown or missing event is dropped silently.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra(EXTRA_EVENT);
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
        String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (EVENT_BIND.equals(event)) {
            onBind(context, errorCode, intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
                    intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
        } else if (EVENT_UNBIND.equals(event)) {
            onUnbind(context, errorCode, requestId);
        } else if (EVENT_SET_TAGS.equals(event)) {
            onSetTags(context, errorCode, list(intent, EXTRA_TAGS), list(intent, EXTRA_FAILED_TAGS), requestId);
        } else if (EVENT_DEL_TAGS.equals(event)) {
            onDelTags(context, errorCode, list(intent, EXTRA_TAGS), list(intent, EXTRA_FAILED_TAGS), requestId);
        } else if (EVENT_LIST_TAGS.equals(event)) {
            onListTags(context, errorCode, list(intent, EXTRA_TAGS), requestId);
        } else if (EVENT_MESSAGE.equals(event)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), custom);
        } else if (EVENT_NOTIFICATION_CLICKED.equals(event)) {
            onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION), custom);
        } else if (EVENT_NOTIFICATION_ARRIVED.equals(event)) {
            onNotificationArrived(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION), custom);
        }
    }

    private static List<String> list(Intent intent, String key) {
        ArrayList<String> values = intent.getStringArrayListExtra(key);
        return values != null ? values : new ArrayList<String>();
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                                String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);
}
