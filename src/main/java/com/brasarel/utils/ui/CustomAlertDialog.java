/*
 * Builds a themed dialog from a fixed layout. The Builder collects the title, message, button
 * texts, listeners and cancelability. create then inflates the layout, applies the dark colours if
 * requested, hides empty parts and wires each button to call its listener and then dismiss.
 * Nothing is inflated until create runs, so the setters may be called in any order. Each create
 * call makes a new dialog from the same settings, and show is create followed by Dialog.show.
 */
package com.brasarel.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brasarel.infylib.R;

/**
 * 自定义提示对话框: a title, a message and up to two buttons, on a light or a dark panel. Built with
 * {@link Builder}.
 */
public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        /**
         * Fixed at construction; in create it selects the dark background and text colour.
         */
        private final boolean dark;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Passed to Dialog.setCancelable in create; true unless changed.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this(context, false);
        }

        public Builder(Context context, boolean dark) {
            this.context = context;
            this.dark = dark;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * A click runs the listener, if any, then dismisses the dialog.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomAlertDialog create() {
            final CustomAlertDialog dialog = new CustomAlertDialog(context, R.style.CustomAlertDialog);
            // Inflated without a parent; setContentView attaches it to the dialog afterwards.
            View view = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
            TextView titleView = (TextView) view.findViewById(R.id.tvAlertTitle);
            TextView messageView = (TextView) view.findViewById(R.id.tvAlertMessage);
            // The light look is whatever the layout defines; only the dark variant overrides the
            // background and the text colour.
            if (dark) {
                view.setBackgroundResource(R.drawable.custom_alert_dialog_bg_dark);
                int textColor = context.getResources().getColor(R.color.alert_dialog_text_dark);
                titleView.setTextColor(textColor);
                messageView.setTextColor(textColor);
            }
            show(titleView, title);
            show(messageView, message);
            bindButton(dialog, (Button) view.findViewById(R.id.btAlertPositive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) view.findViewById(R.id.btAlertNegative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public CustomAlertDialog show() {
            CustomAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private static void show(TextView view, CharSequence text) {
            // Null and empty text both make the view GONE, so an unset title or message takes no
            // space.
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
            }
        }

        private static void bindButton(final CustomAlertDialog dialog, Button button, CharSequence text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            // Unlike the title and message, only null hides a button; an empty string still shows
            // a button with no text.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener shared by
                        // both buttons can tell them apart.
                        listener.onClick(dialog, which);
                    }
                    // Runs after the listener, and also when there is no listener, so every button
                    // click closes the dialog.
                    dialog.dismiss();
                }
            });
        }
    }
}
