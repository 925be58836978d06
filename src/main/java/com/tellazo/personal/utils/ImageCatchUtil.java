/*
 * Wraps Glide's picture cache for the settings screen. Clearing splits the work between the main
 * thread (memory) and an AsyncTask (disk), and signals the listener around both. The size is the
 * recursive sum of the cache folder's file lengths, formatted in steps of 1024.
 */
package com.tellazo.personal.utils;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.tellazo.personal.MyApplication;

import java.io.File;
import java.math.BigDecimal;

/**
 * The picture cache of Glide: clears it (memory and disk) and tells its size.
 */
public class ImageCatchUtil {

    public interface ClearCacheListener {
        void onStart();

        void onComplete();
    }

    /**
     * Clears the memory cache at once and the disk cache off the main thread; the listener hears
     * the start and the end on the main thread.
     */
    public void clearImageAllCache(final ClearCacheListener listener) {
        listener.onStart();
        // Glide clears its memory cache only on the main thread, so this call stays outside the
        // AsyncTask.
        Glide.get(MyApplication.app()).clearMemory();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Glide's disk clear must not run on the main thread, which is why it sits in
                    // doInBackground.
                    Glide.get(MyApplication.app()).clearDiskCache();
                } catch (Exception e) {
                    // A failure is only logged; onPostExecute still runs, so the listener always
                    // hears onComplete.
                    LogUtils.e(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                listener.onComplete();
            }
        }.execute();
    }

    /** The disk cache's size, e.g. "0.0Byte", "12.34KB", "1.5MB". */
    public String getCacheSize() {
        File dir = Glide.getPhotoCacheDir(MyApplication.app());
        // With no cache folder the size is 0, which formats as "0.0Byte" because formatSize takes
        // a double.
        return formatSize(dir == null ? 0 : folderSize(dir));
    }

    /**
     * Returns a plain file's length, or recursively sums a folder's children. A folder that can't
     * be listed (listFiles null) counts as 0.
     */
    private long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * Divides by 1024 until the value drops below 1 at the next unit and rounds HALF_UP to two
     * places. For example, 1,572,864 bytes gives 1536 KB, then 1.5 MB, and 1.5 is under 1024, so
     * the result is "1.50MB". Below 1024 bytes the raw double is kept, e.g. "512.0Byte".
     */
    private static String formatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
