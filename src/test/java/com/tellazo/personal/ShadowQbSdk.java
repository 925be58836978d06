/*
 * Replaces QbSdk.initX5Environment for tests with a method that starts nothing and calls back
 * synchronously, inside the caller's own call.
 */
package com.tellazo.personal;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host has no X5 core to load, so the page views run on the platform WebView. Robolectric
 * creates the Application again for each test, and the X5 SDK's download thread from an earlier
 * test can hold the lock the next initX5Environment waits on (a test run hung there); here the
 * SDK answers at once that the core is not loaded.
 */
@Implements(QbSdk.class)
public class ShadowQbSdk {
    @Implementation
    protected static void initX5Environment(Context context, QbSdk.PreInitCallback callback) {
        // A null callback makes the call a no-op. Otherwise the core is reported as finished and
        // then the view init as false, meaning no X5 core is in use.
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
