/*
 * Application subclass that, when the process starts, logs the configured app name and sets up the
 * shared Universal Image Loader instance. It stops the background service through Utils when
 * onTerminate runs. The CustomConfig instance is fetched into a static field, which also registers
 * it with Config before onCreate runs.
 */
package com.tellazo.personal.misc;

import android.content.Context;

import com.tellazo.personal.util.Utils;
import com.brasarel.misc.InfyApplication;
import com.brasarel.utils.DLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends InfyApplication {
	
	private static final String logTag = MyApplication.class.getSimpleName();
	private static final CustomConfig config = CustomConfig.getInstance();

	@Override
	public void onCreate() {
		super.onCreate();
		DLog.i(logTag, "App_Name:" + config.getAppName());
		// ImageLoader.getInstance() must be initialised before any image is displayed, so this
		// runs in onCreate, ahead of every activity.
		initImageLoader(getApplicationContext());
	}

	@Override
	public void onTerminate() {
	 	super.onTerminate();
		Utils.stopBackgroundService(this);
	}

	public static void initImageLoader(Context context) {
		// Loads at below-normal thread priority and keeps one decoded size per image in a weakly
		// referenced memory cache. Disk cache files are named by the MD5 of the image URI, and the
		// most recently queued request is served first.
		ImageLoaderConfiguration imgLoaderCfg = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache()).diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(imgLoaderCfg);
	}
}
