/*
 * Handler for the delivery-date fragment. It acts only on MSG_GET_START_DAYS_OK while the fragment
 * still has a view, picks the end-day or start-day update by action type, and passes the
 * first-load flag as jump, clearing the flag afterwards.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.fastorder.ChooseDeliverMilkDateFragment;
import com.tellazo.personal.activity.order.CalendarFragment;

/**
 * The date calendar's messages: once the month shows, the days that can be chosen are marked
 * (end dates for the end-date choice, else start dates); the first time it jumps to a valid day.
 */
public class DeliverDateFragmentHandler extends Handler {
    private final ChooseDeliverMilkDateFragment fragment;

    public DeliverDateFragmentHandler(ChooseDeliverMilkDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes, and messages that arrive after the view is gone, are dropped, so no
        // update touches a missing view.
        if (msg.what != ChooseDeliverMilkDateFragment.MSG_GET_START_DAYS_OK || fragment.getView() == null) {
            return;
        }
        // Read before clearFirstLoad below; reversing the order would pass the already cleared
        // value.
        boolean jump = ChooseDeliverMilkDateFragment.isFirstLoad(fragment);
        if (ChooseDeliverMilkDateFragment.getActionType(fragment) == CalendarFragment.ACTION_FAST_ORDER_DELIVERY_END_DATE) {
            fragment.updateEndableDays(jump);
        } else {
            fragment.updateStartableDays(jump);
        }
        // Cleared after every handled message, whichever update ran.
        ChooseDeliverMilkDateFragment.clearFirstLoad(fragment);
    }
}
