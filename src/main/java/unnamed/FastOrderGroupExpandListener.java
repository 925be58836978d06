/*
 * Listens for a product group of the fast-order result list expanding and does nothing in
 * response; the list's own expand behavior is left as it is.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.tellazo.personal.activity.fastorder.FastOrderResultFragment;

/**
 * A product of the fast order expanded: its delivery row shows; nothing else changes.
 */
public class FastOrderGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    private final FastOrderResultFragment fragment;

    public FastOrderGroupExpandListener(FastOrderResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }
}
