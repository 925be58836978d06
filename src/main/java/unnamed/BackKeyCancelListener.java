/*
 * Lets the back key on the progress dialog cancel the running PostAsyncHttp request.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tellazo.personal.net.PostAsyncHttp;

/**
 * The back key on the progress dialog cancels the running request; the dialog then closes as
 * a cancelable dialog does.
 */
public class BackKeyCancelListener implements DialogInterface.OnKeyListener {
    private final PostAsyncHttp http;

    public BackKeyCancelListener(PostAsyncHttp http) {
        this.http = http;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key's release cancels, so one press cancels once and not on both the down and
        // up events.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            http.cancel();
        }
        // Returning false leaves the key unhandled, so the dialog still takes its normal back
        // action.
        return false;
    }
}
