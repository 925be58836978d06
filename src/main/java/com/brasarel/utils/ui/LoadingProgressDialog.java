/*
 * Shows a dialog with a loading layout and an optional line of text. The static show overloads
 * fill in defaults and end in the five-argument version, which builds the dialog, shows it and
 * then fills the text view of the inflated layout.
 */
package com.brasarel.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brasarel.infylib.R;

/**
 * 显示加载动画的对话框
 * 
 */
public class LoadingProgressDialog extends Dialog {
	/**
	 * Used to inflate the layout in onCreate.
	 */
	private Context context = null;
	private static final String TAG = LoadingProgressDialog.class.getSimpleName();

	public LoadingProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public static LoadingProgressDialog show(Context context) {
		return show(context, null);
	}

	public static LoadingProgressDialog show(Context context, CharSequence message) {
		return show(context, null, message);
	}

	public static LoadingProgressDialog show(Context context, CharSequence title, CharSequence message) {
		return show(context, title, message, false);
	}

	public static LoadingProgressDialog show(Context context, CharSequence title,
			CharSequence message, boolean cancelable) {
		return show(context, title, message, cancelable, null);
	}

	/**
	 * The dialog always uses the LoadingDialog theme. A title and a message are set only when non-null.
	 */
	public static LoadingProgressDialog show(Context context, CharSequence title,
			CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		LoadingProgressDialog dialog = new LoadingProgressDialog(context, R.style.LoadingDialog);
		if (title != null) {
			dialog.setTitle(title);
		}
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		// show() runs onCreate, which inflates the layout, so the text view can only be found
		// after it. The cast requires the layout to have a TextView with this id.
		if (message != null) {
			((TextView) dialog.findViewById(R.id.loading_text)).setText(message);
		}
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Inflated without a parent, so the layout parameters of its root in XML are ignored;
		// setContentView then places it in the dialog window.
		View view = LayoutInflater.from(context).inflate(R.layout.loadingprogressdialog, null);
		setContentView(view);

		super.onCreate(savedInstanceState);
	}

}
