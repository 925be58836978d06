package com.tellazo.personal.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The v1 background service that Utils.startBackgroundService / stopBackgroundService start and
 * stop (nothing starts it now). It has no work of its own and allows no binding.
 */
public class SystemInfoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
