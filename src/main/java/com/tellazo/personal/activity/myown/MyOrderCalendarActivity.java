package com.tellazo.personal.activity.myown;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.order.ResGetOrderDeliverDay;
import com.tellazo.personal.view.OrderCalendarView;
import com.brasarel.utils.ui.activity.TitleActivity;
import com.brasarel.utils.ui.view.CalendarView.IOnCalendarClickListener;

import java.util.Date;

import unnamed.LoadOrderTask;
import unnamed.OrderCalendarHandler;

/**
 * Calendar view of order delivery days. Moving to the previous or next month schedules a redraw
 * through refreshHandler.
 */
public class MyOrderCalendarActivity extends TitleActivity implements IOnCalendarClickListener {
    
    private final int pendingCount = 0;
    private RelativeLayout contentLayout;
    
    /**
     * Created along with the activity and bound to it. updateOrderCalendarDeliverDays posts an
     * empty message with what = 0 to it.
     */
    public Handler refreshHandler = new OrderCalendarHandler(this);
    
    public ResGetOrderDeliverDay orderDeliverDay = null;
    
    private OrderCalendarView calendarView;
    private TextView tipText;
    
    private static final String className = MyOrderCalendarActivity.class.getSimpleName();
    private static boolean debugMode = true;
    
    public static String getClassName(){
        return className;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_calendar);
        setTitle(R.string.my_order_title_calendar);
        
        tipText = (TextView) findViewById(R.id.my_order_nocalendar_text);
        calendarView = (OrderCalendarView) findViewById(R.id.my_order_calendar);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        // Orders load once, at creation. onResume does not reload them.
        loadOrder();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    public void loadOrder() {
        LoadOrderTask task = new LoadOrderTask(this, this);
        task.run();
    }
    
    public void updateOrderCalendarDeliverDays() {
        // Posts what = 0 after a 400 ms delay. Earlier pending messages are not removed, so quick
        // repeated month clicks queue one refresh each.
        refreshHandler.sendEmptyMessageDelayed(0, 400);
    }
    
    /**
     * These static accessors give outside classes access to the private views.
     */
    public static TextView getTipText(MyOrderCalendarActivity activity) {
        return activity.tipText;
    }
    public static OrderCalendarView getCalendarView(MyOrderCalendarActivity activity) {
        return activity.calendarView;
    }
    public static RelativeLayout getContentLayout(MyOrderCalendarActivity activity) {
        return activity.contentLayout;
    }

    @Override
    public void OnDayCellItemClick(Date date, int position) {

    }

    @Override
    public void OnPreviousMonthClick(Date date) {
        // The date argument is ignored. Both month directions trigger the same refresh.
        updateOrderCalendarDeliverDays();
    }

    @Override
    public void OnNextMonthClick(Date date) {
        updateOrderCalendarDeliverDays();
    }

    @Override
    public void OnMonthClick(Date date) {

    }
}
