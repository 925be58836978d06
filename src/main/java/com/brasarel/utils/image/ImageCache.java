/*
 * Caps an LRU bitmap cache at one eighth of the maximum heap, counted in bytes.
 */
package com.brasarel.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded images, keyed by URL or path, using an eighth of the heap the
 * application may use.
 */
public class ImageCache extends LruCache<String, Bitmap> {

    public ImageCache(Context context) {
        // Math.min keeps the long heap figure within int range before the cast.
        super((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Counts pixel bytes, so entries are measured in the same unit as the limit.
        return value.getByteCount();
    }
}
