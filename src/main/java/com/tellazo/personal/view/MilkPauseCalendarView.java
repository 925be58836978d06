/*
 * Calendar view that marks which days of an order can be paused and reads back the user's pending
 * pauses. updatePauseDays flags each visible cell in order of precedence: days already paused get
 * PAUSED|CAN_NOT_PAUSE, days queued to pause get PAUSED, days in the can-pause list get UNPAUSED,
 * and all the rest get 2|CAN_NOT_PAUSE. getToPauseDays then collects cells that have PAUSED
 * without CAN_NOT_PAUSE, which leaves out days already paused. getIconOverCell shows the paused
 * icon for both kinds of paused cell.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderPauseProduct;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.ui.view.CalendarDay;
import com.brasarel.utils.ui.view.CalendarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MilkPauseCalendarView extends CalendarView {
    private RefreshCalendar refreshListener;

    public MilkPauseCalendarView(Context context) {
        this(context, null);
    }

    public MilkPauseCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MilkPauseCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRefreshCalendarListener(RefreshCalendar l) {
        this.refreshListener = l;
    }

    /**
     * These are bits with the values 4, 8 and 16, tested by getToPauseDays and getIconOverCell.
     */
    public static final int FLAG_UNPAUSED_DAY = 1 << 2;
    public static final int FLAG_PAUSED_DAY = 1 << 3;
    public static final int FLAG_CAN_NOT_PAUSE_DAY = 1 << 4;

    protected static final String TAG = MilkPauseCalendarView.class.getSimpleName();

    public void updatePauseDays(OrderPauseProduct orderPauseProduct, boolean jumpToValidDate) {
        if (orderPauseProduct != null) {
            List<String> already = orderPauseProduct.getPausedays();
            List<String> can = orderPauseProduct.getCanPausedays();
            List<String> to = orderPauseProduct.getToPausedays();

            CalendarDay[] days = getCalendarDays();
            if (days != null) {
                // The label lets a match deep in the can-pause search skip the fallback flag and
                // go straight to the next cell.
                l3: for (CalendarDay cd : days) {
                    String cds = cd.toString();
                    boolean removed = false;
                    // 根据该商品已经暂停的日期，设置日历标记已被暂停
                    if (already != null) {
                        Iterator<String> paused = already.iterator();
                        while (paused.hasNext()) {
                            String pause = paused.next();
                            if (cds.equals(pause)) {
                                cd.setFlag(FLAG_PAUSED_DAY | FLAG_CAN_NOT_PAUSE_DAY);
                                removed = true;
                                break;
                            }
                        }
                    }

                    // 根据该商品将要暂停的日期，设置日历标记将要被暂停
                    if (!removed) {
                        if (to != null) {
                            Iterator<String> topause = to.iterator();
                            while (topause.hasNext()) {
                                String pause = topause.next();
                                if (cds.equals(pause)) {
                                    cd.setFlag(FLAG_PAUSED_DAY);
                                    removed = true;
                                    break;
                                }
                            }
                        }
                    }
                    // 在可以暂停的日期列表里找到该日期，标记为可以被暂停
                    if (!removed) {
                        // can has no null check here, so it must be non-null whenever any cell is
                        // matched by neither list above.
                        Iterator<String> canpause = can.iterator();
                        while (canpause.hasNext()) {
                            String pause = canpause.next();
                            if (cds.equals(pause)) {
                                cd.setFlag(FLAG_UNPAUSED_DAY);
                                continue l3;
                            }
                        }
                        // 最后都没有找到，则日期标记为不能暂停
                        cd.setFlag(2 | FLAG_CAN_NOT_PAUSE_DAY);
                    }
                }
            }

            // Jumps to the first can-pause day only when the list is non-empty; otherwise it just
            // redraws.
            if (jumpToValidDate && can != null && can.size() > 0) {
                goDate(TimeHelper.stringToDate(can.get(0)));
                if (refreshListener != null) {
                    refreshListener.refresh();
                }

            } else {
                invalidate();
            }
        }
    }

    public List<String> getToPauseDays() {
        CalendarDay[] days = getCalendarDays();
        List<String> toPause = new ArrayList<String>();
        if (days != null) {
            for (CalendarDay cd : days) {
                int flags = cd.getFlag();
                // For example, flags 8 (queued) are collected, while flags 24 (8 | 16, already
                // paused) are skipped.
                if ((flags & MilkPauseCalendarView.FLAG_PAUSED_DAY) == MilkPauseCalendarView.FLAG_PAUSED_DAY) {
                    if ((flags & MilkPauseCalendarView.FLAG_CAN_NOT_PAUSE_DAY) != MilkPauseCalendarView.FLAG_CAN_NOT_PAUSE_DAY)
                        toPause.add(TimeHelper.dateToString(cd.getDate()));
                }
            }
        }
        return toPause;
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
        // Any cell carrying the paused bit gets the icon, whether it is already paused or only
        // queued.
        if ((flags & FLAG_PAUSED_DAY) == FLAG_PAUSED_DAY)
            return R.drawable.ic_action_paused_small;
        else
            return -1;
    }

    public interface RefreshCalendar {
        void refresh();
    }

}
