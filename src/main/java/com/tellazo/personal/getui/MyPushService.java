/*
 * An empty Service: onBind returns null, so clients cannot bind to it, and it holds no state or
 * logic of its own.
 */
package com.tellazo.personal.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service that MyApplication hands to PushManager.initialize. The push SDK runs its
 * connection in this service's process; the app itself adds nothing to it.
 */
public class MyPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
