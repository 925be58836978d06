/*
 * Keeps one WeChat API handle bound to the application context and builds every share through
 * share(). That method checks that WeChat is installed, then on a worker thread downloads the
 * image, makes a 150 px JPEG thumbnail and sends the request. The picture flag decides whether the
 * image itself or the given media object is what gets shared.
 */
package com.tellazo.personal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tellazo.personal.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.net.URL;

/**
 * Sends WeChat shares: a web page or an image, to a chat ("Talk") or to the moments ("Friend"),
 * and a mini-program card. The image at imgUrl is downloaded on a worker thread (the bundled app
 * icon stands in when that fails), then the request goes to WeChat.
 */
public class WechatShareManager {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /** Original id of the shop's mini program. */
    public static final String MINI_PROGRAM_ID = "YOUR_WECHAT_MINI_PROGRAM_ID";
    /**
     * Thumbnails are scaled to this exact square, in pixels.
     */
    private static final int THUMB_SIZE = 150;
    private static WechatShareManager instance;

    private final Context context;
    private final IWXAPI api;

    private WechatShareManager(Context context) {
        // The application context is kept because the singleton outlives any activity passed in.
        this.context = context.getApplicationContext();
        // The final true asks the SDK to check the app signature; registerApp must follow before
        // any sendReq.
        api = WXAPIFactory.createWXAPI(this.context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Only the first caller's context is used; later arguments are ignored once the instance
     * exists.
     */
    public static synchronized WechatShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WechatShareManager(context);
        }
        return instance;
    }

    public void weChatShareMiniProgram(String title, String content, String url, String imgUrl) {
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = url;
        object.userName = MINI_PROGRAM_ID;
        // Opens the released version of the mini program; the card goes to a chat, never to
        // moments.
        object.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        share(object, title, content, imgUrl, SendMessageToWX.Req.WXSceneSession, false);
    }

    public void weChatShareTalk(String title, String content, String url, String imgUrl) {
        share(webpage(url), title, content, imgUrl, SendMessageToWX.Req.WXSceneSession, false);
    }

    public void weChatShareFriend(String title, String content, String url, String imgUrl) {
        share(webpage(url), title, content, imgUrl, SendMessageToWX.Req.WXSceneTimeline, false);
    }

    public void weChatShareTalkPic(String title, String content, String url, String imgUrl) {
        // No media object is passed; picture=true makes share() build a WXImageObject from the
        // downloaded image.
        share(null, title, content, imgUrl, SendMessageToWX.Req.WXSceneSession, true);
    }

    public void weChatShareFriendPic(String title, String content, String url, String imgUrl) {
        share(null, title, content, imgUrl, SendMessageToWX.Req.WXSceneTimeline, true);
    }

    private static WXWebpageObject webpage(String url) {
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = url;
        return object;
    }

    /**
     * With picture true the downloaded image itself is the shared object.
     */
    private void share(final WXMediaMessage.IMediaObject object, final String title, final String content,
                       final String imgUrl, final int scene, final boolean picture) {
        // Checked before the thread starts, so the toast runs on the caller's thread, which must
        // be the main thread.
        if (!api.isWXAppInstalled()) {
            GeneralUtils.showToast(context, "您还未安装微信客户端");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // Never null in the normal case: a failed download falls back to the bundled icon.
                Bitmap image = download(imgUrl);
                // For a picture share the full bitmap becomes the content; otherwise the web page
                // or mini-program object built earlier is used.
                WXMediaMessage message = new WXMediaMessage(picture ? new WXImageObject(image) : object);
                message.title = title;
                message.description = content;
                // Scaled to a 150x150 square whatever the aspect ratio, so wide images are
                // squashed in the thumbnail.
                Bitmap thumb = Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
                message.thumbData = out.toByteArray();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The prefix and current time make each transaction tag distinct between calls.
                req.transaction = (picture ? "img" : "webpage") + System.currentTimeMillis();
                req.message = message;
                req.scene = scene;
                api.sendReq(req);
            }
        }.start();
    }

    private Bitmap download(String imgUrl) {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new URL(imgUrl).openStream());
            if (bitmap != null) {
                return bitmap;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // Used when the URL is bad, the stream fails, or the data doesn't decode.
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.tellazo_icon);
    }
}
