/*
 * Wraps a row whose root view is itself the ImageView, and carries an int type chosen by whoever
 * creates the holder.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

/**
 * A row that is one image (the image is the row's root view, so its layout params are
 * RecyclerView.LayoutParams). type is the caller's own code for which image row this is.
 */
public class SingleLineImgVH extends RecyclerView.ViewHolder {

    private final ImageView imageView;
    private final int type;

    public SingleLineImgVH(View itemView) {
        // Without a type the holder gets 0.
        this(itemView, 0);
    }

    public SingleLineImgVH(View itemView, int type) {
        super(itemView);
        // The root is cast directly, so a row whose root is not an ImageView throws
        // ClassCastException here.
        this.imageView = (ImageView) itemView;
        this.type = type;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getType() {
        return type;
    }
}
