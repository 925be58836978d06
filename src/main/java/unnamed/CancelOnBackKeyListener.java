/*
 * Ties the back key on a progress dialog to the request behind that dialog. The request is reached
 * through the response handler given at construction.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * The back key on the progress dialog cancels the running request; the dialog then closes as
 * a cancelable dialog does.
 */
public class CancelOnBackKeyListener implements DialogInterface.OnKeyListener {
    private final BasicPostAsyncHttp.MyJsonHttpResponseHandler handler;

    public CancelOnBackKeyListener(BasicPostAsyncHttp.MyJsonHttpResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Both the press and the release of a key are reported, so acting only on ACTION_UP
        // cancels the request once per back press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            BasicPostAsyncHttp.MyJsonHttpResponseHandler.getHttp(handler).cancel();
        }
        // Returning false leaves the key unconsumed, so the dialog still runs its own back
        // handling after the cancel.
        return false;
    }
}
