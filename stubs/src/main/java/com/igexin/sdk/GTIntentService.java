// Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk): the app's receiver of push
// events. No push service feeds it; it hands on to the app's overrides only the events that a
// caller starts it with (an Intent holding EXTRA_EVENT and that event's extras).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * onReceiveServicePid is never called here, unlike the SDK, which reports its push service's pid
 * through it.
 */
public abstract class GTIntentService extends Service {
    public static final String EXTRA_EVENT = "gt_event";
    public static final String EVENT_CLIENT_ID = "clientId";
    public static final String EVENT_MESSAGE_DATA = "messageData";
    public static final String EVENT_ONLINE_STATE = "onlineState";
    public static final String EVENT_COMMAND_RESULT = "commandResult";
    public static final String EVENT_NOTIFICATION_ARRIVED = "notificationArrived";
    public static final String EVENT_NOTIFICATION_CLICKED = "notificationClicked";
    /** Extras: client id, payload (byte[]), task and message ids, online flag, action, title, content. */
    public static final String EXTRA_CLIENT_ID = "clientId";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_TASK_ID = "taskId";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_ONLINE = "online";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            deliver(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void deliver(Intent intent) {
        String event = intent.getStringExtra(EXTRA_EVENT);
        String clientId = intent.getStringExtra(EXTRA_CLIENT_ID);
        String taskId = intent.getStringExtra(EXTRA_TASK_ID);
        String messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
        if (EVENT_CLIENT_ID.equals(event)) {
            onReceiveClientId(this, clientId);
        } else if (EVENT_MESSAGE_DATA.equals(event)) {
            onReceiveMessageData(this, new GTTransmitMessage(getPackageName(), clientId, taskId, messageId,
                    intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        } else if (EVENT_ONLINE_STATE.equals(event)) {
            onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_ONLINE, false));
        } else if (EVENT_COMMAND_RESULT.equals(event)) {
            onReceiveCommandResult(this, new GTCmdMessage(getPackageName(), clientId, intent.getIntExtra(EXTRA_ACTION, 0)));
        } else if (EVENT_NOTIFICATION_ARRIVED.equals(event) || EVENT_NOTIFICATION_CLICKED.equals(event)) {
            GTNotificationMessage message = new GTNotificationMessage(getPackageName(), clientId, taskId, messageId,
                    intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT));
            if (EVENT_NOTIFICATION_ARRIVED.equals(event)) {
                onNotificationMessageArrived(this, message);
            } else {
                onNotificationMessageClicked(this, message);
            }
        }
    }

    public void onReceiveServicePid(Context context, int pid) {
    }

    public void onReceiveClientId(Context context, String clientId) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage message) {
    }

    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
    }

    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
    }
}
