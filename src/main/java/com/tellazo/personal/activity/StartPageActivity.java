/*
 * Splash screen. It shows a full-screen image, starts the ad-list request and the system-parameter
 * and delivery-mode fetches, and then runs DelayedStartTask after 2 seconds. On first launch, when
 * the "startpagestarted" flag in "start_page_init" is not set, it opens the HTML5 intro page and
 * finishes instead. The delayed task is posted in onResume and removed in onStop.
 */
package com.tellazo.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.tellazo.personal.misc.WebService;
import com.tellazo.personal.service.SystemConfig;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.tellazo.personal.util.SharepreferenceUtils;
import com.brasarel.utils.DLog;
import com.brasarel.utils.UIUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import unnamed.AdListRequest;
import unnamed.DelayedStartTask;

public class StartPageActivity extends Activity {
  public static final String TAG = StartPageActivity.class.getSimpleName();
  // 跳转过程中等待
  DelayedStartTask delayedStartTask = null;
  /**
   * A plain Handler on the main thread. It is shared by the delayed start task and the two
   * WebService calls.
   */
  Handler handler = new Handler();
  public static final int MSG_GET_AD_LIST_OK = 1;
  ImageView splashImage;
  private DisplayImageOptions displayOptions;
  private ImageLoader imageLoader = ImageLoader.getInstance();
  private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.splashImage = new ImageView(this);
    splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
    splashImage.setImageResource(R.drawable.splash_image);
    setContentView(splashImage);
    // Image-loader options: a stub image while loading, for an empty URI and on failure; caching
    // in both memory and disk; EXIF orientation applied; and corners rounded by 2 pixels.
    displayOptions = new DisplayImageOptions.Builder()
      // 加载图片时的图片
      .showImageOnLoading(R.drawable.ic_stub)
      // 加载空图片时的图片
      .showImageForEmptyUri(R.drawable.ic_stub)
      // 加载失败图片时的图片
      .showImageOnFail(R.drawable.ic_stub)
      // 是否在加载图片的时候在内存中缓存一份
      .cacheInMemory(true)
      //是否在加载图片的时候在sd卡缓存一份
      .cacheOnDisk(true)
      //是否考虑JPEG图像EXIF参数
      .considerExifParams(true)
      //是否让加载的图片变成圆角的
      .displayer(new RoundedBitmapDisplayer(2))
      .build();

    // Every cold start resets the logged flag before any request is made.
    SystemConfig.setLogged(false);
    getAdList();
    WebService.getSystemParameters(this, handler);
    WebService.getDeliveryModes(this, handler);
    //开始页面
    SharepreferenceUtils sprefUtil = new SharepreferenceUtils(this, "start_page_init");
    Boolean isStart = sprefUtil.getBooleanData("startpagestarted");
    // First-run path. Because finish() is called inside onCreate, Android skips onStart and
    // onResume, so no delayed task is ever posted here. The removal block after it finds the field
    // still null.
    if (!isStart) {
        Intent intent = new Intent();
        intent.setClass(this, Html5StartPageActivity.class);
        this.startActivity(intent);
        UIUtil.slide2NextScreen(this);
        this.finish();
        this.finish();
        if (delayedStartTask != null) {
            handler.removeCallbacks(delayedStartTask);
            delayedStartTask = null;
          }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (delayedStartTask == null) {
      delayedStartTask = new DelayedStartTask(this);
      // The task fires 2000 ms after the screen becomes visible, not after onCreate.
      handler.postDelayed(delayedStartTask, 2000); 
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    DLog.d(TAG, "onDestroy");
  }

  @Override
  protected void onStop() {
    super.onStop();
    DLog.d(TAG, "onStop");
    // Removing the task stops it from firing while the screen is hidden. Resetting the field lets
    // onResume post a fresh task. For example, if the user leaves at 1 s and comes back, the full
    // 2 s wait starts again.
    if (delayedStartTask != null) {
      handler.removeCallbacks(delayedStartTask);
      delayedStartTask = null;
    }
  }
  
  public void getAdList(){ 
	  // The activity is passed twice because the request's constructor takes it in two roles. The
	  // result is expected to end up in MyApplication's ad list, which HomeActivity reads on
	  // resume.
	  AdListRequest request = new AdListRequest(this, this); 
	  request.run();
  }
}
