/*
 * Application subclass that, on creation, installs the custom uncaught exception handler when the
 * configuration callback asks for it, and otherwise holds process-wide helpers: a lazily built
 * shared thread pool, a lazily built image cache and a list of low-memory listeners. Listeners are
 * held through weak references, so registering one does not keep it alive. Both unregistering and
 * the low-memory broadcast prune entries whose referent has been collected.
 */
package com.brasarel.misc;

import android.app.Application;
import android.content.Intent;

import com.brasarel.utils.Config;
import com.brasarel.utils.image.ImageCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import unnamed.ExecutorThreadFactory;

public class InfyApplication extends Application{
	private ArrayList<WeakReference<OnLowMemoryListener>> lowMemoryListeners = new ArrayList<WeakReference<OnLowMemoryListener>>();
	private static final ThreadFactory threadFactory = new ExecutorThreadFactory();
	private static ExecutorService executor; // To maintain the thread pool.
	private ImageCache imageCache;

	public interface OnLowMemoryListener {
	    public void onLowMemoryReceived();
	}

	@Override
    public void onCreate() {
        super.onCreate();
        // The callback may be null, in which case no handler is installed; any mode other than 1
        // also leaves the existing default handler in place.
        Config.ConfigCallBack configCallBack = Config.getCallBack();
		// mode 1: install the custom uncaught exception handler
		if(configCallBack!=null && configCallBack.getCustomUncaughtExceptionHandlerMode() == 1){
			CustomExceptionHandler.getInstance().init(getApplicationContext());
		}
	}
	
    public static ExecutorService getExecutor() {
        if (executor == null) {
            // The pool is built on the first call with five threads from the shared factory, and
            // every later call returns that same pool.
            executor = Executors.newFixedThreadPool(5, threadFactory);
        }
        return executor;
    }
    
    public ImageCache getImageCache() {
		if(imageCache == null) imageCache = new ImageCache(this);
		return imageCache;
	}
    
    public static void clearCache()
	{
	}
    
    public Class<?> getHomeActivityClass()
    {
    	return null;
    }
    
    public Intent getMainApplicationIntent()
    {
    	return null;
    }
    
    public void registerOnLowMemoryListener(OnLowMemoryListener callback) {
		if (callback != null) {
			lowMemoryListeners.add(new WeakReference<OnLowMemoryListener>(callback));
		}
	}

	public void unregisterOnLowMemoryListener(OnLowMemoryListener callback) {
		if (callback != null) {
			// The index only advances when an entry is kept, because remove(i) shifts the next
			// entry into slot i. Every entry matching the callback is removed, so a callback
			// registered twice is dropped entirely.
			for (int i = 0; i < lowMemoryListeners.size();) {
				OnLowMemoryListener listener = lowMemoryListeners.get(i).get();
				if (listener == null || listener == callback) {
					lowMemoryListeners.remove(i);
				} else {
					i++;
				}
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Cleared references are removed as they are met, and only live listeners are notified, in
		// registration order.
		for (int i = 0; i < lowMemoryListeners.size();) {
			OnLowMemoryListener listener = lowMemoryListeners.get(i).get();
			if (listener == null) {
				lowMemoryListeners.remove(i);
			} else {
				listener.onLowMemoryReceived();
				i++;
			}
		}
	}
}
