/*
 * Opens the date chooser for the product whose delivery row was tapped. It passes the product, the
 * fast-order start-date action and the group position, then plays the slide transition. The
 * product comes from the group, not the row.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.fastorder.ChooseDeliverMilkDateActivity;
import com.tellazo.personal.activity.fastorder.FastOrderResultFragment;
import com.tellazo.personal.activity.order.CalendarFragment;
import com.tellazo.personal.entity.product.OrderProductItem;

/**
 * A fast-order product's delivery row tapped: its start date opens for a change.
 */
public class FastOrderChildClickListener implements ExpandableListView.OnChildClickListener {
    private final FastOrderResultFragment fragment;

    public FastOrderChildClickListener(FastOrderResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The cast requires every group item of the list's adapter to be an OrderProductItem.
        OrderProductItem product = (OrderProductItem) parent.getExpandableListAdapter().getGroup(groupPosition);
        Intent intent = new Intent(fragment.getActivity(), ChooseDeliverMilkDateActivity.class);
        intent.putExtra("productdetail", product);
        intent.putExtra(ChooseDeliverMilkDateActivity.EXTRA_ACTION_TYPE, CalendarFragment.ACTION_FAST_ORDER_DELIVERY_START_DATE);
        // Tells the chooser which list position the product holds.
        intent.putExtra(ChooseDeliverMilkDateActivity.EXTRA_POSITION, groupPosition);
        fragment.startActivity(intent);
        // Runs after startActivity so the transition applies to the launch just made.
        UIUtil.slide2NextScreen(fragment.getActivity());
        // Returning true marks the click as handled, so the list does no default handling.
        return true;
    }
}
