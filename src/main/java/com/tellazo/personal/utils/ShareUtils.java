/*
 * Routes share requests from one entry point to per-channel helpers: WeChat calls go to
 * WechatShareManager, QQ calls to QQShareManage and Weibo calls to WeiboShareHelper, while SMS and
 * copy-link are handled here with a platform intent and the system clipboard. Every method takes
 * the same title, content, url and imgUrl arguments, so callers can switch channel without
 * changing them, though the SMS and clipboard paths use only url. The class keeps no share state
 * of its own, and each call looks up the helper's singleton again.
 */
package com.tellazo.personal.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tellazo.personal.MyApplication;
import com.sina.weibo.sdk.share.WbShareHandler;

public class ShareUtils {

    private static ShareUtils instance;

    /**
     * Created lazily on the first call and reused on every later call.
     */
    public static ShareUtils getInstance(){
        if (instance == null){
            instance = new ShareUtils();
        }
            return instance;
    }

    /**
     * 微信分享小程序
     * */
    public void weChatShareMiniProgram(String title,String content,String url,String imgUrl,Context context){
        // The Context goes to the WeChat helper's factory, and the four text arguments pass
        // through unchanged.
        WechatShareManager mShareManager = WechatShareManager.getInstance(context);
        mShareManager.weChatShareMiniProgram(title,content,url,imgUrl);
    }

    /**
     *微信分享群聊
     * */
    public void weChatShareTalk(String title,String content,String url,String imgUrl,Context context){
        WechatShareManager mShareManager = WechatShareManager.getInstance(context);
        mShareManager.weChatShareTalk(title,content,url,imgUrl);
    }
     /**
     *微信分享好友
     * */
    public void weChatShareFd(String title,String content,String url,String imgUrl,Context context){
        WechatShareManager mShareManager = WechatShareManager.getInstance(context);
        mShareManager.weChatShareFriend(title,content,url,imgUrl);
    }

    /**
     *微信分享图片群聊
     * */
    public void weChatShareTalkPic(String title,String content,String url,String imgUrl,Context context){
        WechatShareManager mShareManager = WechatShareManager.getInstance(context);
        mShareManager.weChatShareTalkPic(title,content,url,imgUrl);
    }
    /**
     *微信分享图片好友
     * */
    public void weChatShareFdPic(String title,String content,String url,String imgUrl,Context context){
        WechatShareManager mShareManager = WechatShareManager.getInstance(context);
        mShareManager.weChatShareFriendPic(title,content,url,imgUrl);
    }
    /**
     *qq分享
     **/
    public void qqShare(String title,String content,String url,String imgUrl,Activity activity){
        QQShareManage manager = QQShareManage.getInstance();
        manager.shareToQQ(title,content,url,imgUrl,activity);
    }

    /**
     *qq分享图片
     **/
    public void qqPicShare(String title,String content,String url,String imgUrl,Activity activity){
        QQShareManage manager = QQShareManage.getInstance();
        manager.sharePicToQQ(title,content,url,imgUrl,activity);
    }

    /**
     *wei bo share url
     * */

    public void WeiBoShare(final String title, final String content, final String url, final String imgUrl, final WbShareHandler shareHandler){
        final WeiboShareHelper weiboShareHelper = WeiboShareHelper.getInstance();
        // The share runs on a new thread because WeiboShareHelper opens imgUrl over the network
        // synchronously, which Android forbids on the main thread, so shareMessage is invoked from
        // this thread rather than the caller's.
        new Thread(){
            @Override
            public void run() {
                weiboShareHelper.shareWebPage(title,content,url,imgUrl,shareHandler);
            }
        }.start();

    }

    /**
     *wei bo share Pic
     * */

    public void WeiBoPicShare(final String title, final String content, final String url, final String imgUrl, final WbShareHandler shareHandler){
        final WeiboShareHelper weiboShareHelper = WeiboShareHelper.getInstance();
        // Uses the same threading as the web-page share, for the same reason.
        new Thread(){
            @Override
            public void run() {
                weiboShareHelper.shareImage(title,content,url,imgUrl,shareHandler);
            }
        }.start();

    }


    /**
     *分享短信
     * */
    public void smsShare(String title, String content, String url, String imgUrl, Activity activity){
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        // Only url goes into the message body, and title, content and imgUrl are ignored here.
        sendIntent.putExtra("sms_body", url);
        // setType clears the smsto: data set in the constructor, so the intent is matched by this
        // MIME type alone.
        sendIntent.setType("vnd.android-dir/mms-sms");
        // The result comes back to the activity's onActivityResult with request code 1002.
        activity.startActivityForResult(sendIntent, 1002);
    }
    /**
     *复制链接
     * */
    public void linkShare(String title, String content, String url, String imgUrl, Activity activity){
        // Uses the application context, so the copy does not depend on the activity passed in;
        // only url is copied, under the label text.
        ClipboardManager cmb = (ClipboardManager) MyApplication.app().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("text", url);
        cmb.setPrimaryClip(myClip);
        GeneralUtils.showToast("复制成功！");
    }


}
