// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk). There is no push service: it
// registers nothing and receives nothing; it only keeps the service classes the app names.
// Messages reach the app only when a caller starts the registered GTIntentService with them.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends Service> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<? extends Service> pushService) {
        pushServiceClass = pushService;
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        intentServiceClass = intentService;
    }

    /** The GTIntentService class registered by the app, or null: where push messages go. */
    public synchronized Class<? extends GTIntentService> getPushIntentService() {
        return intentServiceClass;
    }
}
