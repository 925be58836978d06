/*
 * The loader calls onLoadingComplete after each load. The URI is checked against the shared list,
 * faded in only if it is new, and then recorded.
 */
package com.tellazo.personal.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fades an image in over 500 ms the first time its URI finishes loading. Later loads of the same
 * URI appear without the animation.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Static and synchronized, so every listener instance and every loader callback shares one
	 * list. Entries are only ever added.
	 */
	static final List<String> displayedUris = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// A null bitmap does not mark the URI, so a later successful load still fades in.
		if (loadedImage != null) {
			// The cast requires the loader to display into an ImageView; any other view throws
			// ClassCastException.
			ImageView imageView = (ImageView) view;
			// contains walks the linked list, so the check grows with the number of URIs shown so
			// far.
			boolean firstDisplay = !displayedUris.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer
						.animate(imageView, 500);
				displayedUris.add(imageUri);
			}
		}
	}
}
