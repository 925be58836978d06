/*
 * Sends a product share to the Weibo client through a share API created elsewhere. gotoShare
 * checks the client environment and API support, then builds a request stamped with the current
 * time. When the reported support level is at least 10351, it sends a multi-message carrying text
 * and picture; otherwise it sends a single-object message. The text names the product, its volume
 * and a product page link, and the picture is the product image, loaded synchronously and scaled
 * to a fixed square. Errors are shown as toasts.
 */
package com.tellazo.personal.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.DLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.exception.WeiboShareException;

public class WBShare {
	private IWeiboShareAPI shareApi = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	protected OrderProductItem product;
	private Context context;
	
	/**
	 * Nothing is checked here. context, shareApi and product must be non-null before gotoShare
	 * runs, since every step dereferences them.
	 */
	public WBShare(Context context, IWeiboShareAPI shareApi, OrderProductItem product) {
		this.shareApi = shareApi;
		this.context = context;
		this.product = product;
	}

	public void gotoShare() {
		DLog.d("WBShare", "gotoShare");
		try {
			// checkEnvironment(true) may throw WeiboShareException, which the catch below shows as
			// a long toast. A false result ends the call with no message.
			if (shareApi.checkEnvironment(true)) {
				if (shareApi.isWeiboAppSupportAPI()) {
					int supportApi = shareApi.getWeiboAppSupportAPI();
					// 新版本客户端支持同时发送文本和图片
					if (supportApi >= 10351) {
						DLog.d("WBShare", "sendMultiMessage");
						
						WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				        weiboMessage.textObject = buildTextObject();
				        weiboMessage.imageObject = buildImageObject();
						
					    // 2. 初始化从第三方到微博的消息请求
					    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
						// 用transaction唯一标识一个请求
					    request.transaction = String.valueOf(System.currentTimeMillis());
					    request.multiMessage = weiboMessage;
						
						// 3. 发送请求消息到微博，唤起微博分享界面
						shareApi.sendRequest(request);
						
						
					} else {
						
						WeiboMessage message = new WeiboMessage();
						message.mediaObject = buildTextObject();
						message.mediaObject = buildImageObject();
						
						// 2. 初始化从第三方到微博的消息请求
						SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
						// 用transaction唯一标识一个请求
						request.transaction = String.valueOf(System.currentTimeMillis());
						request.message = message;
						
						// 3. 发送请求消息到微博，唤起微博分享界面
						shareApi.sendRequest(request);
					}
				} else {
					Toast.makeText(context, "not support", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
    
    /**
     * 创建文本消息对象。
     * 
     * @return 文本消息对象。
     */
    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        // The text holds the name, the volume in parentheses and a newline, then the localized
        // share title directly followed by the product page link, which ends in the product id.
        textObject.text =
        		product.getProductName() + "(" + product.getVolume() + ")" + "\n" + 
        				context.getString(R.string.share_wb_title) + "http://www.shop.example/store/control/product?product_id=" + product.getProductId();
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
		// loadImageSync blocks the calling thread until the image is loaded, and a null result
		// leaves the returned ImageObject without a bitmap.
		Bitmap bm = imageLoader.loadImageSync(path);
        Bitmap resizeBmp;
        // The picture is always scaled to 150x150 whatever its aspect ratio. The source bitmap may
        // be shared with the image loader cache, so it is not recycled here.
        if (bm != null) {
            resizeBmp = Bitmap.createScaledBitmap(bm, 150, 150, true);
            imageObject.setImageObject(resizeBmp);
        }
        return imageObject;
    }
}
