/*
 * Sends a share to the QQ app with a plain-text ACTION_SEND intent that carries title, text and
 * one link. A missing app ends in a toast instead of a crash.
 */
package com.tellazo.personal.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Shares to QQ through the QQ app's own share entry (a plain text share that names the title,
 * the text and the link; for a picture share the link is the picture's).
 */
public class QQShareManage {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static QQShareManage instance;

    private QQShareManage() {
    }

    public static synchronized QQShareManage getInstance() {
        if (instance == null) {
            instance = new QQShareManage();
        }
        return instance;
    }

    public void shareToQQ(String title, String content, String url, String imgUrl, Activity activity) {
        send(activity, title, content, url);
    }

    public void sharePicToQQ(String title, String content, String url, String imgUrl, Activity activity) {
        send(activity, title, content, imgUrl);
    }

    private void send(Activity activity, String title, String content, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // setPackage limits the intent to the QQ app, so no chooser appears. Without that app,
        // startActivity throws ActivityNotFoundException.
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + link);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GeneralUtils.showToast(activity, "您还未安装QQ客户端");
        }
    }
}
