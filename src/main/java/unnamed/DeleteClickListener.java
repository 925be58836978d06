/*
 * Row button handler built for each address row with the adapter and that row's position.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.adapter.AdressManagerListAdapter;

/**
 * Delete button of an address row: hands the row's position to the adapter's delete listener.
 */
public class DeleteClickListener implements View.OnClickListener {
    private final AdressManagerListAdapter adapter;
    private final int position;

    public DeleteClickListener(AdressManagerListAdapter adapter, int position) {
        this.adapter = adapter;
        // The position is fixed at construction, so a reused row view reports the old position
        // unless it gets a new listener.
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no delete listener set on the adapter the tap does nothing.
        if (adapter.getDeleteListener() != null) {
            adapter.getDeleteListener().delete(position);
        }
    }
}
