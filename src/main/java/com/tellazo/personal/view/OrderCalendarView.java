/*
 * Calendar view that marks delivery days. updateDeliverDays gives FLAG_DELIVER_DAY to each visible
 * cell whose string form equals an entry in the list, gives flag 2 to every other cell, and then
 * redraws. getIconOverCell maps the delivery bit to the list icon.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tellazo.personal.R;
import com.brasarel.utils.ui.view.CalendarDay;
import com.brasarel.utils.ui.view.CalendarView;

import java.util.Iterator;
import java.util.List;

public class OrderCalendarView extends CalendarView {
	public OrderCalendarView(Context context) {
		this(context, null);
	}

	public OrderCalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OrderCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static final int FLAG_DELIVER_DAY = 1 << 2;

	public void updateDeliverDays(List<String> deliveredDays) {
		CalendarDay[] days = getCalendarDays();
		if (days != null) {
			for (CalendarDay cd : days) {
				// Matching is exact string equality between CalendarDay.toString() and the list
				// entries.
				String cds = cd.toString();

				boolean removed = false;
				// With a null list, every cell falls through to flag 2.
				if (deliveredDays != null) {
					Iterator<String> deliveredDay = deliveredDays.iterator();
					while (deliveredDay.hasNext()) {
						String delivere = deliveredDay.next();
						if (cds.equals(delivere)) {
							cd.setFlag(FLAG_DELIVER_DAY);
							removed = true;
							break;
						}
					}
				}

				if (!removed) {
					cd.setFlag(2);
				}
			}
		}
		// Runs even when there are no cells, so every call requests a redraw.
		invalidate();
	}

	@Override
	public boolean showInverseText() {
		return false;
	}

	@Override
	public boolean showIconOverCell() {
		return true;
	}

	@Override
	protected int getIconOverCell(int flags) {
		if ((flags & FLAG_DELIVER_DAY) == FLAG_DELIVER_DAY)
			return R.drawable.ic_action_list_small;
		else
			return -1;
	}

}
