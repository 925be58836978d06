/*
 * Switches the address manager into delete mode. It enters edit mode, sets the action type on both
 * the activity and the adapter, toggles select mode, and redraws the list last so rows reflect the
 * new state.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.adress.AdressManagerActivity;
import com.tellazo.personal.adapter.AdressManagerListAdapter;

/**
 * "Edit" of the address manager: every row shows its delete button (back leaves edit mode).
 */
public class EnterEditModeListener implements View.OnClickListener {
    private final AdressManagerActivity activity;

    public EnterEditModeListener(AdressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdressManagerActivity.enterEditMode(activity);
        AdressManagerActivity.setActionType(activity, AdressManagerListAdapter.TYPE_DELETE);
        // The adapter receives TYPE_DELETE itself, not only through the activity.
        activity.adapter.setActionType(AdressManagerListAdapter.TYPE_DELETE);
        AdressManagerActivity.toggleSelectMode(activity);
        // Comes after every state change so the redraw sees all of them.
        activity.adapter.notifyDataSetChanged();
    }
}
