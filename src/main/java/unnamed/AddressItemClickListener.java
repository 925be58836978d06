/*
 * Handles a tap on an address row: it is ignored in delete mode, returned as the pick in select
 * mode, and otherwise opened for editing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.adress.AdressManagerActivity;
import com.tellazo.personal.activity.adress.CreateRecipientActivity;
import com.tellazo.personal.adapter.AdressManagerListAdapter;
import com.tellazo.personal.entity.customer.Recipient;

/**
 * A row of the address list: in select mode it becomes the pick; in normal mode it opens for
 * editing; in edit (delete) mode the row's delete button acts instead.
 */
public class AddressItemClickListener implements AdapterView.OnItemClickListener {
    private final AdressManagerActivity activity;

    public AddressItemClickListener(AdressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition takes header rows into account, so the item matches the row that was
        // tapped.
        Object item = parent.getItemAtPosition(position);
        // Header, footer or null items are not Recipients and are ignored.
        if (!(item instanceof Recipient)) {
            return;
        }
        Recipient recipient = (Recipient) item;
        // In delete mode only the row's delete button acts, so the row tap is dropped here.
        if (activity.adapter.getActionType() == AdressManagerListAdapter.TYPE_DELETE) {
            return;
        }
        if (AdressManagerActivity.isSelectMode(activity)) {
            AdressManagerActivity.showSelectedRecipient(activity, recipient);
        } else {
            Intent intent = new Intent(activity, CreateRecipientActivity.class);
            intent.putExtra(CreateRecipientActivity.EXTRA_RECIPIENT, recipient);
            // Editing opens for a result with the same request code used for creating an address.
            activity.startActivityForResult(intent, CreateRecipientActivity.REQUEST_CODE_CREATE_RECIPIENT);
            UIUtil.slide2NextScreen(activity);
        }
    }
}
