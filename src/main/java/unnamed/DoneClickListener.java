/*
 * Closes the address manager, first handing back the recipient whose address id equals the
 * adapter's default address id when one matches. The activity is the only shared state, and it is
 * read through its adapter and static accessors.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellazo.personal.activity.adress.AdressManagerActivity;
import com.tellazo.personal.entity.customer.Recipient;

import java.util.List;

/**
 * "Done" in select mode: returns the highlighted address as the "recipient" result.
 */
public class DoneClickListener implements View.OnClickListener {
    private final AdressManagerActivity activity;

    public DoneClickListener(AdressManagerActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String id = activity.adapter.getDefaultAddressId();
        List<Recipient> recipients = AdressManagerActivity.getRecipients(activity);
        for (Recipient r : recipients) {
            // Recipients with a null address id are skipped. The first match sets the result and
            // ends the loop, so duplicate ids return the earliest recipient.
            if (r.getAddressId() != null && r.getAddressId().equals(id)) {
                Intent data = new Intent();
                data.putExtra("recipient", r);
                activity.setResult(Activity.RESULT_OK, data);
                break;
            }
        }
        // Runs whether or not a match was found; with none, no result is set here and the caller
        // gets whatever result was set before.
        activity.finish();
    }
}
