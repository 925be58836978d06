/*
 * Shows a pause calendar for one order product and keeps an OrderPauseProduct in step with the
 * user's taps. On start it loads paused days through GetPausedDaysTask, and applyPausedDays then
 * fills pauseProduct with the can-pause and paused days from the response. Each tap on a day flips
 * its flag bits and moves its date between the can-pause and to-pause lists. Month changes and the
 * calendar view's refresh callback each schedule a delayed update message to
 * PauseDaysUpdateHandler. getProduct and applyPausedDays both create pauseProduct only when it is
 * null, so they share one instance.
 */
package com.tellazo.personal.activity.order.pause;

import android.os.Bundle;
import android.os.Handler;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.CalendarFragment;
import com.tellazo.personal.entity.json.prodcut.ResGetPausedDays;
import com.tellazo.personal.entity.product.OrderPauseProduct;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.view.MilkPauseCalendarView;
import com.brasarel.utils.DLog;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.ui.view.CalendarDay;

import java.util.Date;

import unnamed.PauseDaysUpdateHandler;
import unnamed.GetPausedDaysTask;

public class OrderPauseCalendarFragment extends CalendarFragment 
    implements MilkPauseCalendarView.RefreshCalendar {
    public final static String TAG = OrderPauseCalendarFragment.class.getSimpleName();
    
    private MilkPauseCalendarView pauseCalendarView;
    
    public OrderPauseProduct pauseProduct = null;
    
    /**
     * Starts true. Outside code reads it through isFirstLoad and clears it through clearFirstLoad.
     */
    private boolean firstLoad = true;
    
    public final static int MSG_GET_UPDATE_PAUSE_DAYS = 1;
    
    private Handler handler = new PauseDaysUpdateHandler(this) ;
    
    /**
     * Alias of newInstance_2 with the base CalendarFragment as its return type.
     */
    public static CalendarFragment newInstance(OrderProductItem product, int actionType) {
        return newInstance_2(product, actionType);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.order_pausecalendar_fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        
        // The view is fetched again on every start. This fragment registers as the view's refresh
        // listener, so refresh() below schedules an update.
        pauseCalendarView = (MilkPauseCalendarView)getCalendarView();
        pauseCalendarView.setRefreshCalendarListener(this);
        
        if (product != null) {
            Runnable getPausedDaysRun = new GetPausedDaysTask(this, getActivity(), product);
            
            // run() executes the task on the calling thread. The task is skipped when no product
            // was supplied.
            getPausedDaysRun.run();
        }
    }
    
    @Override
    public void OnDayCellItemClick(Date date, int index) {
        super.OnDayCellItemClick(date, index);
        
        CalendarDay cDay = pauseCalendarView.getCalendarDay(index);
        DLog.i(TAG, "OnDayCellItemClick " + TimeHelper.dateToString(cDay.getDate()) + " " + cDay.getFlag());
        // flag bits: 0x10 locked day, 8 marked to pause, 4 can be paused
        if (( cDay.getFlag() & 0x10) == 16) {
            // Locked days ignore taps, whatever other bits they carry.
            return;
        }
        
        if (( cDay.getFlag() & 8) == 8) {
            // Example: flag 4 becomes 8 on the first tap and returns to 4 on the second. Flag 12
            // takes this branch and becomes 4, because the marked bit is tested first. Each flip
            // moves the date string between the two lists of pauseProduct.
            cDay.setFlag((cDay.getFlag() & ~8) | 4);
            pauseProduct.addCanPauseDay(TimeHelper.dateToString(cDay.getDate()));
            pauseProduct.removeToPauseDay(TimeHelper.dateToString(cDay.getDate()));
        } else if (( cDay.getFlag() & 4) == 4) {
            cDay.setFlag((cDay.getFlag() & ~4) | 8);
            pauseProduct.removeCanPauseDay(TimeHelper.dateToString(cDay.getDate()));
            pauseProduct.addToPauseDay(TimeHelper.dateToString(cDay.getDate()));
        }
        DLog.i(TAG, "OnDayCellItemClick 2 " + TimeHelper.dateToString(cDay.getDate()) + " " + cDay.getFlag());
    }

    @Override
    public void OnPreviousMonthClick(Date calendate) {
        super.OnPreviousMonthClick(calendate);
        
        updateCalendarPauseDays();
    }

    @Override
    public void OnNextMonthClick(Date calendate) {
        super.OnNextMonthClick(calendate);
        
        updateCalendarPauseDays();
    }
    
    public static Handler getHandler(OrderPauseCalendarFragment fragment) {
        return fragment.handler;
    }
    
    public void updateCalendarPauseDays() {
        // Each call queues another message after 400 ms. Handler does not merge pending messages,
        // so quick month changes post several updates.
        int delay = 400;
        handler.sendEmptyMessageDelayed(MSG_GET_UPDATE_PAUSE_DAYS, delay);
    }
    
    public static OrderPauseCalendarFragment newInstance_2(OrderProductItem product, int actionType) {
        OrderPauseCalendarFragment fragment = new OrderPauseCalendarFragment();

        Bundle args = new Bundle();
        // The arguments are keyed "actiontype" and "productdetail".
        args.putInt("actiontype", actionType);
        args.putParcelable("productdetail", product);

        fragment.setArguments(args);

        return fragment;
    }

    public static void applyPausedDays(OrderPauseCalendarFragment fragment,
            ResGetPausedDays resGetPausedDays) {
        
        if (resGetPausedDays != null) {
            if (fragment.pauseProduct == null) {
                // The first response wraps the plain product, and later responses reuse the same
                // OrderPauseProduct, so the user's marks stay on it.
                fragment.pauseProduct = new OrderPauseProduct(fragment.product);
            }
            // The response replaces both lists as a whole. A null response changes nothing.
            fragment.pauseProduct.setCanPausedays(resGetPausedDays.getCanPuasedays());
            fragment.pauseProduct.setPausedays(resGetPausedDays.getPausedays());
        }
    }

    public OrderProductItem getProduct() {
        if (pauseProduct == null) {
            // Returns the pause wrapper and not the raw product, so callers see the days marked to
            // pause.
            pauseProduct = new OrderPauseProduct(product);
        }

        return pauseProduct;
    }

    public static MilkPauseCalendarView getPauseCalendarView(OrderPauseCalendarFragment fragment) {
        return fragment.pauseCalendarView;
    }

    public static boolean isFirstLoad(OrderPauseCalendarFragment fragment) {
        return fragment.firstLoad;
    }

    public static void clearFirstLoad(OrderPauseCalendarFragment fragment) {
        fragment.firstLoad = false;
    }

    @Override
    public void refresh() {
        updateCalendarPauseDays();
    }
}
