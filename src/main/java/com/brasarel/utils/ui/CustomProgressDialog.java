/*
 * Shows a modal progress dialog whose layout holds an optional title, a message and a frame
 * animation played from an image background. The static show overloads fill in defaults and end in
 * the five-argument version, which sets the text and calls show(). The views exist only after
 * onCreate, so setTitle and setMessage store their text in fields while the views are null, and
 * onCreate reapplies the stored values once the layout is inflated. The animation runs between
 * onStart and onStop.
 */
package com.brasarel.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarel.infylib.R;

/**
 * 带标题、消息和加载动画的进度对话框
 * 
 */
public class CustomProgressDialog extends Dialog {
	private Context context = null;
	private static final String TAG = CustomProgressDialog.class.getSimpleName();
	private TextView messageView = null;
	private TextView titleView = null;
	private LinearLayout progressLine = null;
	private CharSequence title;
	private CharSequence message;

	private ImageView loadingImageView = null;
	private AnimationDrawable animation = null;

	public CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public static CustomProgressDialog show(Context context) {
		return show(context, null);
	}

	public static CustomProgressDialog show(Context context, CharSequence message) {
		return show(context, null, message);
	}

	public static CustomProgressDialog show(Context context, CharSequence title,
			CharSequence message) {
		return show(context, title, message, false);
	}

	public static CustomProgressDialog show(Context context, CharSequence title, CharSequence message,
			boolean cancelable) {
		return show(context, title, message, cancelable, null);
	}

	public static CustomProgressDialog show(Context context, CharSequence title, CharSequence message,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		// Before show() the views are null, so setTitle and setMessage here only store the text.
		// show() then runs onCreate, which copies it into the views.
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		if (title != null) {
			dialog.setTitle(title);
		}
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.custom_progressdialog, null);
		titleView = (TextView) view.findViewById(R.id.progressTitleText);
		messageView = (TextView) view.findViewById(R.id.tvMessage);
		progressLine = (LinearLayout) view.findViewById(R.id.progressLine);
		loadingImageView = (ImageView) view.findViewById(R.id.loadingImageView);
		// The loading image's background must be an AnimationDrawable, otherwise this cast throws.
		animation = (AnimationDrawable) loadingImageView.getBackground();

		setContentView(view);
		setMessage(message);
		// Applies text cached by calls made before creation; a null title changes nothing.
		setTitle(title);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (animation != null) {
			// Started here rather than in onCreate so it restarts each time the dialog becomes
			// visible again after onStop.
			animation.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (animation != null) {
			animation.stop();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.i(TAG, "onDetachedFromWindow");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void setTitle(CharSequence title) {
		Log.i(TAG, "title:" + titleView);
		if (titleView != null) {
			if (title != null) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
				if (progressLine != null) {
					progressLine.setVisibility(View.VISIBLE);
				}
			}
		} else {
			this.title = title;
		}
	}

	public void setMessage(CharSequence message) {
		// Before onCreate the message is only kept in the field, for onCreate to apply.
		if (messageView != null) {
			messageView.setText(message);
		} else {
			this.message = message;
		}
	}
}
