/*
 * Builds Weibo share messages and hands them to a WbShareHandler supplied by the caller. Both
 * share methods download imgUrl synchronously on the calling thread and scale it to a square
 * thumbnail, falling back to the bundled app icon when that step throws. In a finally block they
 * then build the message, send it and recycle the bitmaps. The web-page variant sends a link card
 * with the thumbnail, and the image variant sends text plus the downloaded bitmap. One lazily
 * created instance serves all callers.
 */
package com.tellazo.personal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import java.net.URL;

public class WeiboShareHelper {
    private static volatile WeiboShareHelper weiboShareHelper;

    private WeiboShareHelper(){

    }

    /**
     * 应用APP_KEY
     */
    public static final String APP_KEY      = "YOUR_WEIBO_APP_KEY";

    /**
     * 应用的回调页
     */
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    /**
     * 应用申请的高级权限
     */
    public static final String SCOPE =
            "";

    /**
     * Thumbnails are scaled to exactly 150 by 150 pixels without keeping the aspect ratio, so a
     * 600 by 300 image is squashed into a square.
     */
    public static final int THUMB_SIZE = 150;


    public static WeiboShareHelper getInstance(){
        if (weiboShareHelper == null){
            weiboShareHelper = new WeiboShareHelper();
        }
        return weiboShareHelper;
    }

    public  void shareWebPage(String title, String content, String url, String imgUrl,WbShareHandler shareHandler){
        Bitmap thumb = null;
        Bitmap thumbBmp = null;
        WebpageObject mediaObject = new WebpageObject();
        try {
            // A new GUID on each call gives every shared web page its own identifier.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = title;
            mediaObject.description = content;
            mediaObject.actionUrl = url;
            mediaObject.defaultText = content;

            // Any exception here, from opening the URL or from scaling, sends control to the catch
            // block's icon fallback; this includes a stream that decodes to null, because scaling
            // a null bitmap throws.
            thumb = BitmapFactory.decodeStream(new URL(imgUrl).openStream());
            thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            if(thumb == null){
                thumbBmp = BitmapFactory.decodeResource(MyApplication.app().getResources(),
                        R.mipmap.tellazo_icon);
            }

        }catch (Exception e){
            thumb = BitmapFactory.decodeResource(MyApplication.app().getResources(),
                    R.mipmap.tellazo_icon);
            thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            LogUtils.e("erro："+e);
        }finally {
            mediaObject.setThumbImage(thumbBmp);
            // 初始化从第三方到微博的消息请求
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.mediaObject = mediaObject;
            shareHandler.shareMessage(weiboMessage, false);
            // Both bitmaps are recycled after the message is handed over, so neither may be used
            // again.
            thumb.recycle();
            thumbBmp.recycle();
        }
    }

    public  void shareImage(String title, String content, String url, String imgUrl,WbShareHandler shareHandler){

        TextObject textObject = new TextObject();
        ImageObject imageObject = new ImageObject();
        Bitmap thumb = null;
        Bitmap thumbBmp = null;
        try {
             thumb = BitmapFactory.decodeStream(new URL(imgUrl).openStream());
             thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            if(thumb == null){
                thumbBmp = BitmapFactory.decodeResource(MyApplication.app().getResources(),
                        R.mipmap.tellazo_icon);
            }

        }catch (Exception e){
            LogUtils.e(e);
            thumb = BitmapFactory.decodeResource(MyApplication.app().getResources(),
                    R.mipmap.tellazo_icon);
            thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            if (thumbBmp == null){
                LogUtils.e("thumbBmp is null!");
            }

        }finally{
            textObject.title = title;
            // Content and url are joined with no separator, so content "Hi" and url "x/y" give
            // "Hix/y".
            textObject.text = (content + url);
            // The image object carries the unscaled bitmap, not the 150-pixel thumbnail.
            imageObject.setImageObject(thumb);
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.imageObject = imageObject;
            weiboMessage.textObject = textObject;
            shareHandler.shareMessage(weiboMessage, false);
            thumb.recycle();
            thumbBmp.recycle();
        }

    }
}
