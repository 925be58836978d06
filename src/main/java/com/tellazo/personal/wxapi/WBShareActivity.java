/*
 * Activity that shares a product, passed in its launch intent under "productdetail", to the Weibo
 * client. onCreate creates and registers the share API, adding a download listener when the Weibo
 * client is missing. onStart posts a ShareDelayTask once, 2000 ms after the first start.
 * shareToWeibo sends either a text-and-picture multi-message or a single-object message, depending
 * on the client's support level. The client's answer arrives through onNewIntent, or through
 * onCreate after recreation, and reaches onResponse, which shows the outcome and finishes the
 * activity.
 */
package com.tellazo.personal.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.DLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;

import unnamed.ShareDelayTask;
import unnamed.WeiboDownloadListener;

public class WBShareActivity extends Activity implements IWeiboHandler.Response {
	
	/** 微博分享接口实例 */
    private IWeiboShareAPI shareApi = null;
    protected OrderProductItem product;
    /**
     * This flag is set after the first onStart, so later starts, such as returning from the Weibo
     * client, do not post the delayed task again.
     */
    boolean started = false;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The Handler is created during field initialisation on the thread that builds the activity,
     * so tasks posted to it run on that thread's looper.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        shareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
       
        if (!shareApi.isWeiboAppInstalled())
            shareApi.registerWeiboDownloadListener(new WeiboDownloadListener(this));
        
        // 注册第三方应用到微博客户端中
        shareApi.registerApp();
        
        // Activity 被重新创建时，接收微博客户端返回的数据
        if (savedInstanceState != null) {
            shareApi.handleWeiboResponse(getIntent(), this);
        }
        Intent intent = getIntent();
        // The extra may be absent, but the builders below use product without a check, so it must
        // be non-null by the time a share is built.
        product = intent.getParcelableExtra("productdetail");
        
        
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// 从微博分享返回到当前应用时，接收微博客户端返回的数据
        shareApi.handleWeiboResponse(intent, this);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, with a repeat count of 0, finishes the activity and consumes
		// the event. Repeats from a held key and all other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK	
				&& event.getRepeatCount() == 0) {
			Toast.makeText(WBShareActivity.this, "cancel download", Toast.LENGTH_SHORT).show();
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// started is set on every start, so each activity instance posts the delayed task at most
		// once; a recreated instance starts again with false.
		if (!started) {
			Runnable delay = new ShareDelayTask(this);
			handler.postDelayed(
					delay, 2000);
		}
		started = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
    
    /**
	 * 接收微博客户端返回的分享结果，提示后关闭当前页面。
	 * 
	 * @param baseResp 微博返回的响应对象
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes other than 0, 1 and 2 show no toast, but every response still finishes the
		// activity.
		switch (baseResp.errCode) {
		case 0: // 成功
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG)
					.show();
			break;
		case 1: // 取消
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG)
					.show();
			break;
		case 2: // 失败
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_failed, Toast.LENGTH_LONG).show();
			break;
		}
		finish();
	}
    
    /**
     * This static method reads the activity's private fields directly. Unlike WBShare.gotoShare it
     * skips checkEnvironment and goes straight to the support check, so onCreate must already have
     * created shareApi.
     */
    public static void shareToWeibo(WBShareActivity wbShareActivity) {
		DLog.d("WBShareActivity", "gotoShare");
		try {
			if (wbShareActivity.shareApi.isWeiboAppSupportAPI()) {
				int supportApi = wbShareActivity.shareApi.getWeiboAppSupportAPI();
				// 新版本客户端支持同时发送文本和图片
				if (supportApi >= 10351) {
					DLog.d("WBShareActivity", "sendMultiMessage");
					
					WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			        weiboMessage.textObject = wbShareActivity.buildTextObject();
			        weiboMessage.imageObject = wbShareActivity.buildImageObject();
					
				    // 2. 初始化从第三方到微博的消息请求
				    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
					// 用transaction唯一标识一个请求
				    request.transaction = String.valueOf(System.currentTimeMillis());
				    request.multiMessage = weiboMessage;
					
					// 3. 发送请求消息到微博，唤起微博分享界面
					wbShareActivity.shareApi.sendRequest(request);
					
				} else {
					
					WeiboMessage message = new WeiboMessage();
					message.mediaObject = wbShareActivity.buildTextObject();
					message.mediaObject = wbShareActivity.buildImageObject();
					
					// 2. 初始化从第三方到微博的消息请求
					SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
					// 用transaction唯一标识一个请求
					request.transaction = String.valueOf(System.currentTimeMillis());
					request.message = message;
					
					// 3. 发送请求消息到微博，唤起微博分享界面
					wbShareActivity.shareApi.sendRequest(request);
				}
			} else {
				Toast.makeText(wbShareActivity, "not support", Toast.LENGTH_SHORT).show();
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
			Toast.makeText(wbShareActivity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
    

    /**
     * 创建文本消息对象。
     * 
     * @return 文本消息对象。
     */
    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        textObject.text =
        		product.getProductName() + "(" + product.getVolume() + ")" + "\n" + 
        				getString(R.string.share_wb_title) + "http://www.shop.example/store/control/product?product_id=" + product.getProductId();
        return textObject;
    }
    
    /**
     * 创建图片消息对象。
     * 
     * @return 图片消息对象。
     */
    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();
        String path = product.getPicURI();
		// loadImageSync blocks the calling thread until the image is loaded. A null result returns
		// an ImageObject with no bitmap.
		Bitmap bm = imageLoader.loadImageSync(path);
		if (bm == null) {
			return imageObject;
		}
        Bitmap resizeBmp;
        resizeBmp = Bitmap.createScaledBitmap(bm, 150, 150, true);
		// createScaledBitmap can return the source itself when it is already 150x150. So the
		// source is recycled only when a new bitmap was made and the loader's memory cache does
		// not hold it under this URI, where other users may still draw it. For example, an
		// uncached 300x300 download is recycled after scaling, while a 150x150 one is kept because
		// it is the result.
		if (resizeBmp != bm
				&& !MemoryCacheUtils.findCachedBitmapsForImageUri(path, imageLoader.getMemoryCache()).contains(bm)) {
			bm.recycle();
		}
        imageObject.setImageObject(resizeBmp);
        return imageObject;
    }

}
