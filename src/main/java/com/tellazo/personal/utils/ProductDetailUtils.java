/*
 * Static helpers for the product detail screen. showSharePopup opens a share popup whose callback
 * builds share targets from product fields, the current city globals and the "currentSup"
 * preference. createAddToCartAnim turns two view positions into three points and returns an
 * animation description whose end callback notifies the caller. freshSendModePopup refreshes a
 * send-mode popup only when it exists and is visible.
 */
package com.tellazo.personal.utils;

import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.activity.ProductDetailActivity;
import com.tellazo.personal.model.entity.ProductDetail;
import com.tellazo.personal.popup.OrderSendModePopupV2;
import com.tellazo.personal.popup.WXSharePopup;
import com.tellazo.personal.view.TopView;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProductDetailUtils {

  public static void showSharePopup(final ProductDetailActivity productDetailActivity,
      final ProductDetail productDetail, WbShareHandler shareHandler) {
    final ShareUtils shareUtils = ShareUtils.getInstance();
    final WXSharePopup sharePopup = new WXSharePopup();
    sharePopup.setShareListenner(new WXSharePopup.ShareListenner() {
      @Override public void onShare(int type) {
        // Type 2 shares as a mini-program and type 4 as a link; any other type does nothing.
        switch (type) {
          case 2: //微信分享

            // Query for the mini-program path; supplierPartyId is "" when the "currentSup"
            // preference is unset, e.g. "?id=12&cityCode=...&supplierPartyId=&cityName=...".
            String shareStr = "?id=" + productDetail.productId
                      + "&cityCode=" + GlobalConstants.ZONE_CODE
                      + "&supplierPartyId=" + PrefUtil.getString(
                      "currentSup", "")
                      + "&cityName=" + GlobalConstants.CURR_ZONE_CN_NAME;
            // The image comes from the first banner entry, so productBanner must hold at least one
            // element here.
            shareUtils.weChatShareMiniProgram(productDetail.productName,
                  shareStr,
                  "http://www.shop.example/sxd/control/product" + productDetail.productId,
                  GlobalConstants.IMG_URL_BASE + productDetail.productBanner.get(0).productUrl, MyApplication.app());

            break;
          case 4://朋友圈
            try {
              // The product URL is encoded twice with UTF-8 before becoming the returnUrl value,
              // so an "&" turns into "%26" after the first pass and "%2526" after the second.
              String enCodeUrl = URLEncoder.encode(
                  URLEncoder.encode("https://wap.shop.example/wxweb/productDetail?productId="
                          + productDetail.productId+"&cityName="+GlobalConstants.CURR_ZONE_CN_NAME+"&cityCode="+GlobalConstants.ZONE_CODE+"&supplierPartyId="+PrefUtil.getString(
                      "currentSup", ""),
                      "utf-8"), "utf-8");
              shareUtils.weChatShareFd(productDetail.productName,
                  "我在光明随心订发现一个不错的产品，快来订啊！\n",
                  "http://ws.shop.example/weixin/getUserInfo?returnUrl=" + enCodeUrl,
                  GlobalConstants.IMG_URL_BASE + productDetail.medium200ImgUrl, MyApplication.app());

              break;
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();

            }
      }
      }
    });
    sharePopup.show(productDetailActivity.getSupportFragmentManager(), "");
  }

  /**
   * 创建加入购物车的动画图片
   */
  public static TopView.AnimationInfo createAddToCartAnim(View btnAddToCart, ImageView bdbtnShopCart,
      ProductDetail productDetail, final AddCartListener listener) {
    // 设置起落点的位置
    int[] start = { 0, 0 };
    // The start point uses window coordinates while the end point uses screen coordinates.
    btnAddToCart.getLocationInWindow(start);
    int[] end = { 0, 0 };
    bdbtnShopCart.getLocationOnScreen(end);

    PointF animViewStartLocatin = new PointF(start[0], start[1]);
    // The middle point takes the start x and the end y. For example, start (100, 800) and end
    // (600, 50) give middle (100, 50) and a final end of (600, 40), raised 10 pixels.
    PointF animViewMiddleLocation = new PointF(start[0], end[1]);
    PointF animViewEndLocation = new PointF(end[0], end[1]-10);

    TopView.AnimationInfo animInfo = new TopView.AnimationInfo.Builder()
        .callback(new TopView.AnimationCallback() {
          @Override public void animationEnd() {
            listener.onAdded();
          }
        })
        .url(GlobalConstants.IMG_URL_BASE+productDetail.guessImgUrl)
        .p0(animViewStartLocatin)
        .p1(animViewMiddleLocation)
        .p2(animViewEndLocation)
        .create();

    return animInfo;
  }

  public interface AddCartListener {
    void onAdded();
  }

  public static void freshSendModePopup(final OrderSendModePopupV2 orderSendModePopupV2){
    // A null or hidden popup is left untouched.
    if (orderSendModePopupV2 != null && orderSendModePopupV2.isVisible()) {
      orderSendModePopupV2.freshPopupData();
    }
  }
}
