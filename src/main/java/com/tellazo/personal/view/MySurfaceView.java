/*
 * A SurfaceView that asks for a translucent pixel format and a push-buffer surface, registers
 * itself as its holder's callback and sets its background alpha to 200 of 255. The three
 * constructors run the same setup. The callbacks are empty, so the view draws nothing of its own.
 */
package com.tellazo.personal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

@SuppressLint("NewApi")
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * No one-argument constructor exists, so the view can only be made with an AttributeSet, for
	 * example from XML.
	 */
	public MySurfaceView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder mSurfaceHolder = getHolder();
		mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.addCallback(this);
		// getBackground returns null when no background is set, so the view must be given one or
		// this line throws.
		getBackground().setAlpha(200);
	}

	public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		SurfaceHolder mSurfaceHolder = getHolder();
		mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.addCallback(this);
		getBackground().setAlpha(200);
	}

	public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		SurfaceHolder mSurfaceHolder = getHolder();
		mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.addCallback(this);
		getBackground().setAlpha(200);
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {

	}

}
