// Stand-in for the Weibo SDK v4's WbSdk (com.sina.weibo.sdk): keeps the app's AuthInfo. The Weibo
// client is never installed here.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
