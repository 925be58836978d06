// Stand-in for the Weibo SDK v4's WbShareHandler (com.sina.weibo.sdk.share). The Weibo client is
// never installed here: a share is not sent anywhere (the user sees no Weibo page).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        // The message and clientOnly are ignored here, unlike the Weibo SDK, which opens the
        // client or, when clientOnly is false, a web share page.
        Log.i("WbShareHandler", "Weibo client not installed: share not sent");
    }
}
