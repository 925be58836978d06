/*
 * Helpers that write an upload-ready copy of a photo, either byte for byte or downscaled to JPEG.
 * Both return the target path on success and fall back to the source path, so callers always get a
 * usable file path.
 */
package com.tellazo.personal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares photos for upload: a copy under a new name, or a smaller JPEG.
 */
public class PictureUtil {

    /** Longest side, in pixels, of a compressed picture. */
    private static final int MAX_SIDE = 1280;

    /**
     * Writes the picture at srcPath, scaled down to at most MAX_SIDE pixels a side, as a JPEG of
     * the given quality (0-100) to targetPath. Returns targetPath, or srcPath when the picture
     * can't be read or written.
     */
    public static String compressImage(String srcPath, String targetPath, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // Doubles the sample size while half the longest side is still at least MAX_SIDE. For a
        // 4000x3000 photo, 4000/2=2000 ≥ 1280 gives sample 2, then 4000/4=1000 stops the loop. For
        // an unreadable file the bounds are -1, so the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Decodes the full image at 1/sample size; this returns null for a missing or undecodable
        // file, and the method then returns srcPath.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        // The sampled bitmap can still be too large (2000x1500 in the example), so it is scaled
        // exactly. Integer math gives 2000*1280/2000=1280 and 1500*1280/2000=960.
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / longest,
                    bitmap.getHeight() * MAX_SIDE / longest, true);
            // The unscaled bitmap is freed at once, so only one large bitmap is held during
            // compression.
            bitmap.recycle();
            bitmap = scaled;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(targetPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return targetPath;
        } catch (IOException e) {
            LogUtils.e(e);
            return srcPath;
        } finally {
            close(out);
            // The bitmap is recycled on every path after compress, so it must not be used past
            // this method.
            bitmap.recycle();
        }
    }

    /**
     * Copies the picture at srcPath to targetPath (the original stays where it is). Returns
     * targetPath, or srcPath when the copy fails.
     */
    public static String renameImage(String srcPath, String targetPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(new File(srcPath));
            out = new FileOutputStream(new File(targetPath));
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1. Both streams are closed in finally,
            // even when the copy fails halfway.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return targetPath;
        } catch (IOException e) {
            LogUtils.e(e);
            return srcPath;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Close errors are swallowed so they can't replace the method's result or exception.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
