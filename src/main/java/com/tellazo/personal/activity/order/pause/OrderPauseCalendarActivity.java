/*
 * Hosts the order pause calendar. It reads the product and order from the launching intent, shows
 * an OrderPauseCalendarFragment for that product, and wires the title bar's action button to
 * PauseCalendarActionListener. Static accessors give the helper objects built with this activity
 * (the handler, the action listener and the preview task) access to its private product, order,
 * handler and fragment. applyPauseResponse writes a pause response back onto the product that
 * initData created, so initData must run before the fragment or any response handling uses that
 * product.
 */
package com.tellazo.personal.activity.order.pause;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.CalendarFragment;
import com.tellazo.personal.activity.order.IOnPostCalendarClickListener;
import com.tellazo.personal.entity.json.order.ResOrderPause;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderCancelProduct;
import com.tellazo.personal.entity.product.OrderPauseProduct;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.DLog;
import com.brasarel.utils.ui.activity.TitleActivity;

import java.util.Date;

import unnamed.PauseCalendarHandler;
import unnamed.PauseCalendarActionListener;
import unnamed.PreviewPausedDaysTask;

public class OrderPauseCalendarActivity extends TitleActivity 
    implements IOnPostCalendarClickListener {
    
    private final static String TAG = OrderPauseCalendarActivity.class.getSimpleName();

    private OrderProductItem product;
    
    private ProductOrder order;
    
    /**
     * Message codes for the activity's handler. The values 1 and 3 match the preview codes in
     * OrderPauseConfirmFragment.
     */
    public final static int MSG_PREVIEW_PAUSED_DAYS_OK = 1;
    
    public final static int MSG_PREVIEW_PAUSED_DAYS_FALSE = 3;
    
    private Handler handler = new PauseCalendarHandler(this);
    
    private OrderPauseCalendarFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_extras);
        
        // initData must run before initFragment because the fragment is built from the product it
        // sets. If the intent carries no product, product stays null and the fragment receives
        // null.
        initData();
        
        if (isDebugMode()) {
            setTitle(TAG);
        } else {
            setTitle(getText(R.string.title_order_pause));
        }

        setTitleBarStyle(1);
        setActionText(R.string.option_ensure);
        setOnActionClickListener(new PauseCalendarActionListener(this));

        initFragment();
    }
    
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                OrderProductItem product = bundle.getParcelable("product");
                
                if (product != null) {
                    // The parceled item is wrapped in an OrderCancelProduct, so the setters in
                    // applyPauseResponse act on this wrapper and not on the parceled object.
                    this.product = new OrderCancelProduct(product);
                }
                
                order = intent.getParcelableExtra("orderdetail");
            }
        }
    }
    
    public void initFragment() {
        
        // Action type 3 is stored in the fragment's arguments under "actiontype".
        fragment = OrderPauseCalendarFragment.newInstance_2(product, 3);
        setFragment(fragment);
    }

    @Override
    public void OnDayCellClick(Date date) {
        DLog.i(TAG, "OnDayCellClick" + date);
    }

    @Override
    public void OnUpdateCalendarDate(Date date) {
        // Delegates to the fragment, which schedules a delayed update of the paused days instead
        // of reloading at once.
        fragment.updateCalendarPauseDays();
    }
    
    public static void previewPausedDays(OrderPauseCalendarActivity activity, OrderPauseProduct pauseProduct) {
        if (pauseProduct != null) {
            Runnable runnable = new PreviewPausedDaysTask(activity, activity, pauseProduct);

            // run() is called directly, so the preview task executes on the caller's thread. A
            // null pauseProduct skips the task.
            runnable.run();
        }
    }

    public static void applyPauseResponse(OrderPauseCalendarActivity activity,
            ResOrderPause resOrderPause) {

        // A null response leaves the product untouched. Otherwise every listed field is
        // overwritten, and the unit quantity comes from getUnitpurchasequantity.
        if (resOrderPause != null) {
            activity.product.setOrderId(resOrderPause.getOrderId());
            
            activity.product.setPausedays(resOrderPause.getPausedays());
            activity.product.setDisabledays(resOrderPause.getDisabledays());
            activity.product.setDelaydays(resOrderPause.getDelaydays());

            activity.product.setStartDate(resOrderPause.getStartDate());
            activity.product.setEndDate(resOrderPause.getEndDate());
            activity.product.setQuantity(resOrderPause.getQuantity());
            activity.product.setUnitQuantity(resOrderPause.getUnitpurchasequantity());
            activity.product.setPrice(resOrderPause.getUnitPrice());
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static OrderProductItem getProduct(OrderPauseCalendarActivity activity) {
        return activity.product;
    }

    public static ProductOrder getOrder(OrderPauseCalendarActivity activity) {
        return activity.order;
    }

    public static Handler getHandler(OrderPauseCalendarActivity activity) {
        return activity.handler;
    }

    public static OrderPauseCalendarFragment getFragment(OrderPauseCalendarActivity activity) {
        return activity.fragment;
    }

}
