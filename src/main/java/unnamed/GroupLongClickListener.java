/*
 * Deletes a cart item on a long press of its product row. The flat list position is turned into a
 * packed expandable position, and only group rows lead to the activity's delete.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;

/**
 * A long press on a cart item's product row asks to delete the item.
 */
public class GroupLongClickListener implements AdapterView.OnItemLongClickListener {
    private final ShoppingCartActivity activity;
    private final byte mode;

    public GroupLongClickListener(ShoppingCartActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts every visible row, children included; for example, with group 0 expanded
        // showing two children, flat position 3 is group 1.
        long packed = ((ExpandableListView) parent).getExpandableListPosition(position);
        if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            // Returning false for a child row leaves the long press unconsumed.
            return false;
        }
        activity.delete(ExpandableListView.getPackedPositionGroup(packed));
        return true;
    }
}
