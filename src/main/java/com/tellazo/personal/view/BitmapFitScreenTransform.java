/*
 * Resizes a Glide-decoded bitmap to the requested output width and scales its height by the same
 * ratio, ignoring the requested height.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Scales a picture to the target's width, keeping its proportions.
 */
public class BitmapFitScreenTransform extends BitmapTransformation {

    public BitmapFitScreenTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() == 0 || outWidth <= 0 || toTransform.getWidth() == outWidth) {
            return toTransform;
        }
        // E.g. a 1000×500 bitmap with outWidth 720 becomes 720×360; the height is never less than
        // 1.
        int height = Math.max(1, Math.round(toTransform.getHeight() * (float) outWidth / toTransform.getWidth()));
        return Bitmap.createScaledBitmap(toTransform, outWidth, height, true);
    }

    @Override
    public String getId() {
        // Glide uses this string in its cache key, so it must stay unique to this transform.
        return "com.tellazo.personal.view.BitmapFitScreenTransform";
    }
}
