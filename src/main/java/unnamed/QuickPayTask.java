/*
 * Finishes a quick pay that was waiting on a login. The handler and message code the visitor's
 * screen left in the VisitorHelper's info get an empty message, and the context sends the
 * QUICKPAYOKACTION broadcast. Each of the two steps is skipped on its own when its target is null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tellazo.personal.misc.VisitorHelper;
import com.tellazo.personal.receiver.ReceiverAction;

/**
 * Quick pay waited for a login: hands the message the visitor's screen left (setInfo with a
 * handler and message code) back to it, and announces QUICKPAYOKACTION.
 */
public class QuickPayTask implements Runnable {
    private final VisitorHelper helper;
    private final Context context;

    public QuickPayTask(VisitorHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void run() {
        Handler handler = helper.getInfo().getHandler();
        // If the info has no handler, no message is sent, but the broadcast below still goes out.
        if (handler != null) {
            handler.sendEmptyMessage(helper.getInfo().getMsgWhat());
        }
        // A null context skips only the broadcast.
        if (context != null) {
            context.sendBroadcast(new Intent(ReceiverAction.QUICKPAYOKACTION));
        }
    }
}
