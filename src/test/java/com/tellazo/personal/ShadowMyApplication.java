/*
 * Robolectric shadow of MyApplication; the empty onTerminate replaces the real one, so a test run
 * never reaches that method's body.
 */
package com.tellazo.personal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host as a device runs it: Android never calls Application.onTerminate on a device, while
 * Robolectric calls it after every test, where MyApplication's System.exit would end the test JVM.
 */
@Implements(MyApplication.class)
public class ShadowMyApplication extends ShadowApplication {
    @Implementation
    protected void onTerminate() {
    }
}
