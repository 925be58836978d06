/*
 * Turns SHOW and DISMISS messages into at most one progress dialog, held in pd. The dialog is
 * created on the first SHOW and dropped on DISMISS. Because the handler is bound to the main
 * looper, any thread can send these messages, and the dialog is still touched only on the UI
 * thread. The show flag is fixed at construction; when false, it turns the dialog off entirely,
 * and DISMISS then does nothing.
 */
package com.tellazo.personal.retail.netUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows and dismisses a progress dialog on the main thread (messages SHOW_PROGRESS_DIALOG and
 * DISMISS_PROGRESS_DIALOG). Cancelling the dialog tells the cancel listener.
 */
public class ProgressDialogHandler extends Handler {
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private ProgressDialog pd;
    private final Context context;
    private final boolean cancelable;
    private final boolean show;
    private final ProgressCancelListener mProgressCancelListener;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, boolean cancelable, boolean show) {
        // Binding to the main looper is what lets background threads post here, since dialogs may
        // only be touched on the UI thread.
        super(Looper.getMainLooper());
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
        this.show = show;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                // The null check keeps repeated SHOW messages from stacking dialogs. A cancelled
                // dialog is not cleared from pd, so SHOW does nothing until a DISMISS arrives.
                if (show && pd == null) {
                    pd = new ProgressDialog(context);
                    pd.setCancelable(cancelable);
                    pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            mProgressCancelListener.onCancelProgress();
                        }
                    });
                    pd.show();
                }
                break;
            case DISMISS_PROGRESS_DIALOG:
                if (pd != null) {
                    pd.dismiss();
                    // Clearing pd lets the next SHOW build a fresh dialog.
                    pd = null;
                }
                break;
        }
    }
}
