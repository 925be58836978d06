// Stand-in for com.hjq.toast's ToastUtils: init keeps the application, the context its toasts
// would be shown with. The app calls init only.
package com.hjq.toast;

import android.app.Application;

public final class ToastUtils {

    private static Application application;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }
}
