/*
 * Holds one shared instance whose image() hands a resolved URL to Glide for the given view.
 */
package com.tellazo.personal.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a product image into a view with Glide, showing the given placeholder while it loads and
 * when it fails. A relative path is taken from the image server.
 */
public class LoadImageUtils {
    private static final LoadImageUtils INSTANCE = new LoadImageUtils();

    public static LoadImageUtils getInstance() {
        return INSTANCE;
    }

    public void image(Context context, String url, ImageView view, int placeholder) {
        // The same drawable serves as both placeholder and error image, so a failed load looks
        // like one still in progress. The URL first goes through AppLocalUtils.getFullImgUrl.
        Glide.with(context).load(AppLocalUtils.getFullImgUrl(url)).placeholder(placeholder).error(placeholder)
                .into(view);
    }
}
