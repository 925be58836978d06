/*
 * Handles the two push callbacks of the push SDK's intent service. A new client id is logged,
 * saved locally and then followed by device registration through MyApplication. A message payload
 * is decoded as UTF-8, logged and shown as a notification; a tap on it broadcasts the text to
 * NotificationClickReceiver.
 */
package com.tellazo.personal.getui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;

import java.nio.charset.Charset;

/**
 * Receives the push events: a new client id is stored and registered with the server; a message
 * becomes a notification whose click reaches NotificationClickReceiver with the message as "str".
 */
public class MyIntentService extends GTIntentService {
    private static final String CHANNEL_ID = "push";

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtils.i("个推clientId: " + clientId);
        LocalStoreUtil.setGTCid(clientId);
        MyApplication.app().deviceReg();
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        byte[] payload = message.getPayload();
        // A message without a payload is ignored, so no notification appears for it.
        if (payload == null) {
            return;
        }
        String text = new String(payload, Charset.forName("UTF-8"));
        LogUtils.i("个推透传消息: " + text);
        Intent click = new Intent(context, NotificationClickReceiver.class);
        click.putExtra("str", text);
        // The request code comes from the message id, so each message gets its own PendingIntent.
        // With FLAG_UPDATE_CURRENT, messages that have no id all share request code 0, and the
        // latest one's text replaces the extra in that shared PendingIntent.
        PendingIntent pending = PendingIntent.getBroadcast(context, message.getMessageId() == null ? 0
                : message.getMessageId().hashCode(), click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android 8.0 on, a notification needs a channel. Creating a channel whose id already
        // exists is allowed, which is why this step runs on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.tellazo_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pending)
                .setAutoCancel(true);
        // The notification id is the hash of the text, so an identical message replaces the one
        // already shown instead of adding another.
        manager.notify(text.hashCode(), builder.build());
    }
}
