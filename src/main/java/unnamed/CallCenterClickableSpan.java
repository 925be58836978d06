/*
 * Turns a tap on one of a CallCenterView's links into a call on that view's helper. The link's
 * type is fixed when the span is built, and the view is only read when the tap happens.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.tellazo.personal.view.CallCenterView;

/**
 * One of the two links of a CallCenterView: type 1 is the call link, type 2 the refresh link; a
 * tap goes to the view's helper with the link's text.
 */
public class CallCenterClickableSpan extends ClickableSpan {
    private final CallCenterView view;
    private final int type;

    public CallCenterClickableSpan(CallCenterView view, int type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        // Without a helper the tap is ignored, so a link tapped before one is set does nothing.
        CallCenterView.CallCenterHelper helper = CallCenterView.getHelper(view);
        if (helper == null) {
            return;
        }
        // Only types 1 and 2 do anything; any other type makes the link inert.
        if (type == 1) {
            helper.onCallClick(CallCenterView.getCallString(view));
        } else if (type == 2) {
            helper.onRefreshClick(CallCenterView.getRefreshString(view));
        }
    }
}
