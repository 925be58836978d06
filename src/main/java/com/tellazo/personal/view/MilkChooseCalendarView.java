/*
 * Calendar view that flags day cells for choosing the cancel, start and end dates of an order.
 * Each update method takes the visible CalendarDay cells from the base CalendarView and sets a
 * flag on every cell. It then either jumps to a default date and calls the RefreshCalender
 * listener, or just invalidates. The lead time comes from ResGetSystemParam and depends on whether
 * the product is milk-type. goPreviousMonth and goNextMonth call disableAllDays before delegating
 * to the base class.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tellazo.personal.entity.json.misc.ResGetSystemParam;
import com.tellazo.personal.entity.product.OrderCancelProduct;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.misc.ProductHelper;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.ui.view.CalendarDay;
import com.brasarel.utils.ui.view.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MilkChooseCalendarView extends CalendarView {
	/**
	 * These are single bits with the values 4, 8, 16 and 32; the plain value 2 is also written to
	 * cells.
	 */
	public static final int FLAG_UNCANCELLED_DAY = 1 << 2;
	public static final int FLAG_CANCELLED_DAY = 1 << 3;
	public static final int FLAG_CAN_NOT_CANCEL_DAY = 1 << 4;
	public static final int FLAG_CAN_START_DAY = 1 << 5;
	private RefreshCalender refreshListener;

	public MilkChooseCalendarView(Context context) {
		this(context, null);
	}

	public MilkChooseCalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MilkChooseCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean showInverseText() {
		return false;
	}

	@Override
	public boolean showIconOverCell() {
		return false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	public void goPreviousMonth() {
		disableAllDays();
		super.goPreviousMonth();

	}

	public void goNextMonth() {
		disableAllDays();
		super.goNextMonth();

	}

	public void setRefreshCalenderListener(RefreshCalender l) {
		this.refreshListener = l;
	}

	public void updateCancellableDays(OrderCancelProduct orderCancelProduct, boolean jumpToValidDate) {
		if (orderCancelProduct != null) {
			// Lead days added to the current date give the earliest date that can be cancelled;
			// for example, a lead of 3 makes today plus 3 the default.
			int unCancellableDays = orderCancelProduct.isMilkType() ? ResGetSystemParam.getInstance().getMilkTime()
					: ResGetSystemParam.getInstance().getYoghourtTime();
			Calendar c = Utils.getCurrentDate();
			c.add(Calendar.DAY_OF_YEAR, unCancellableDays);
			Date defaultCancelDate = c.getTime();
			Date defaultStartDate = c.getTime();
			Date miniEndDate = ProductHelper.getMinEndDate();
			// 去除unCancellableDay，并且作为默认要退订的时间
			String mCancelDay = TimeHelper.dateToString(defaultStartDate);
			String mMiniEndDay = TimeHelper.dateToString(miniEndDate);

			List<String> unsubscribedays = orderCancelProduct.getUnsubscribedays();
			if (unsubscribedays.size() > 0) {
				// Keeps the later of the first unsubscribe day and the lead date; the string
				// comparison follows date order only if TimeHelper's format sorts chronologically.
				mCancelDay = unsubscribedays.get(0).compareTo(mCancelDay) >= 0 ? unsubscribedays.get(0) : mCancelDay;
				mMiniEndDay = unsubscribedays.get(unsubscribedays.size() - 1);
			}
			TimeHelper.stringToDate(mCancelDay);
			TimeHelper.stringToDate(mMiniEndDay);

			// Earlier days are collected first and removed afterwards, because removing inside the
			// iteration would throw ConcurrentModificationException.
			List<String> removeDays = new ArrayList<>();
			if (unsubscribedays != null) {
				Iterator<String> canCancelIter = unsubscribedays.iterator();
				while (canCancelIter.hasNext()) {
					String can = canCancelIter.next();
					if (can.compareTo(mCancelDay) < 0) {
						removeDays.add(can);
					}
				}
				unsubscribedays.removeAll(removeDays);
			}

			CalendarDay[] days = getCalendarDays();
			if (days != null) {
				boolean removed;
				// A cell that matches a remaining unsubscribe day gets FLAG_UNCANCELLED_DAY; every
				// other cell gets 16 | 2 = 18.
				for (CalendarDay cd : days) {
					String cds = cd.toString();
					removed = false;
					if (unsubscribedays != null) {
						Iterator<String> canCancelIter = unsubscribedays.iterator();
						while (canCancelIter.hasNext()) {
							String can = canCancelIter.next();
							if (cds.equals(can)) {
								cd.setFlag(FLAG_UNCANCELLED_DAY);
								removed = true;
								break;
							}
						}
					}

					if (!removed) {
						cd.setFlag(FLAG_CAN_NOT_CANCEL_DAY | 2);
					}
				}
			}

			if (jumpToValidDate) {
				// Jumps to the first remaining unsubscribe day if there is one, otherwise to the
				// lead date, and writes that date as the product's start date.
				if (unsubscribedays != null && unsubscribedays.size() > 0)
					defaultCancelDate = TimeHelper.stringToDate(unsubscribedays.get(0));
				orderCancelProduct.setStartDate(TimeHelper.dateToString(defaultCancelDate));
				goDate(defaultCancelDate);
				if (refreshListener != null) {
					refreshListener.refresh();
				}

			} else {
				// Without a jump, the flags are redrawn in place on the current month.
				invalidate();
			}
		}
	}

	public void updateStartableDays(OrderProductItem item, boolean jumpToValidDate) {
		if (item != null) {
			int unStartableDays = item.isMilkType() ? ResGetSystemParam.getInstance().getMilkTime()
					: ResGetSystemParam.getInstance().getYoghourtTime();
			// The default start date is taken from ProductHelper, while the bounds come from the
			// lead time and the maximum end date.
			Date defaultStartDate = ProductHelper.getDefaultStartDate(item);

			Calendar c = Utils.getCurrentDate();
			c.add(Calendar.DAY_OF_YEAR, unStartableDays);
			Date minDate = c.getTime();
			Date maxDate = ProductHelper.getMaxEndDate();
			System.out.println("updateStartableDays:" + minDate.toGMTString() + "," + maxDate.toGMTString());

			CalendarDay[] days = getCalendarDays();
			if (days != null) {
				boolean removed;
				for (CalendarDay cd : days) {
					removed = false;
					String cds = TimeHelper.dateToString(cd.getDate());
					String mins = TimeHelper.dateToString(minDate);
					String maxs = TimeHelper.dateToString(maxDate);

					// Both bounds are inclusive: with mins on day 5 and maxs on day 20, days 5 and
					// 20 are startable and day 4 is not. Despite its name, removed == true marks
					// an in-range day.
					if (cds.compareTo(mins) < 0 || cds.compareTo(maxs) > 0) {
						removed = false;
					} else
						removed = true;

					if (!removed) {
						cd.setFlag(2);
					} else {
						cd.setFlag(FLAG_CAN_START_DAY);
					}
				}
			}

			if (jumpToValidDate) {
				// The chosen default is written back to the item before the view moves there.
				item.setStartDate(TimeHelper.dateToString(defaultStartDate));
				goDate(defaultStartDate);
				if (refreshListener != null) {
					refreshListener.refresh();
				}
			} else {
				invalidate();
			}

		}
	}

	public void updateEndableDays(OrderProductItem item, boolean jumpToValidDate) {
		if (item != null) {
			// The earliest end date is derived from the item's start date, and the latest from
			// that earliest date adjusted for price rises.
			Date minDate = TimeHelper.stringToDate(ProductHelper.getAvailableEndDate(item.getStartDate()));
			Date defaultEndDate = TimeHelper.stringToDate(item.getEndDate());
			Date maxDate = ProductHelper.getMinEndDateAccordingPriceRise(minDate);
			System.out.println("updateEndableDays:" + minDate.toGMTString() + "," + minDate.toGMTString());

			CalendarDay[] days = getCalendarDays();
			if (days != null) {
				boolean removed;
				for (CalendarDay cd : days) {
					removed = false;
					Date cdDate = cd.getDate();

					// This compares Date instants rather than strings, so the time of day of the
					// cell dates and the bounds affects whether an edge day is included.
					if (cdDate.before(minDate) || cdDate.after(maxDate)) {
						removed = false;
					} else
						removed = true;

					if (!removed) {
						cd.setFlag(2);
					} else {
						// End-selectable days reuse FLAG_CAN_START_DAY.
						cd.setFlag(FLAG_CAN_START_DAY);
					}
				}
			}

			if (jumpToValidDate) {
				// Unlike the cancel and start methods, this moves to the existing end date without
				// writing a date back to the item.
				goDate(defaultEndDate);
				if (refreshListener != null) {
					refreshListener.refresh();
				}
			} else {
				invalidate();
			}

		}
	}

	public String getCancelledDate() {
		return null;
	}

	public interface RefreshCalender {
		void refresh();
	}

}
