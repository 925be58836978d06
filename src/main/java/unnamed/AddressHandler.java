/*
 * Updates the address manager's recipient list on the UI thread for three message codes. The list
 * is the activity's own, changed in place, and the adapter is told afterwards. A changed default
 * goes through checkDefaultAddress, which the activity uses to keep a default address in place.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.adress.AdressManagerActivity;
import com.tellazo.personal.entity.customer.Recipient;
import com.tellazo.personal.entity.json.customer.ResGetAddressList;

import java.util.List;

/**
 * Address manager results: the list loaded (then a default is made if there is none), an address
 * deleted, an address made the default.
 */
public class AddressHandler extends Handler {
    /**
     * Message codes this handler switches on. Any other code is ignored, because there is no
     * default case.
     */
    public static final int MSG_LIST_LOADED = 1, MSG_DELETED = 2, MSG_DEFAULT_SET = 3;
    private final AdressManagerActivity activity;

    public AddressHandler(AdressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The activity's live list, fetched before the switch, so every case below works on the
        // same list.
        List<Recipient> recipients = AdressManagerActivity.getRecipients(activity);
        switch (msg.what) {
            case MSG_LIST_LOADED:
                // For this code msg.obj must be a ResGetAddressList.
                ResGetAddressList list = (ResGetAddressList) msg.obj;
                // The list is cleared only when the reply is empty. Otherwise populateRecipients
                // handles the old entries.
                if (list.getAddressList().isEmpty()) {
                    recipients.clear();
                }
                AdressManagerActivity.populateRecipients(activity, list);
                AdressManagerActivity.markDataLoaded(activity);
                activity.adapter.notifyDataSetChanged();
                AdressManagerActivity.checkDefaultAddress(activity);
                break;
            case MSG_DELETED:
                int position = AdressManagerActivity.getDeletePosition(activity);
                // The range check skips a stale or unset delete position, but the adapter is still
                // told to redraw.
                if (position >= 0 && position < recipients.size()) {
                    Recipient removed = recipients.remove(position);
                    // Only removing the default address makes the activity look for a default
                    // again.
                    if ("Y".equals(removed.getIsDefaultAddress())) {
                        AdressManagerActivity.checkDefaultAddress(activity);
                    }
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case MSG_DEFAULT_SET:
                Recipient chosen = (Recipient) msg.obj;
                // Matching is by identity, so msg.obj must be the same Recipient instance that is
                // in the list. For example, with three entries and the second chosen, the flags
                // become N, Y, N.
                for (Recipient r : recipients) {
                    r.setIsDefaultAddress(r == chosen ? "Y" : "N");
                }
                AdressManagerActivity.refreshAdapter(activity);
                break;
        }
    }
}
