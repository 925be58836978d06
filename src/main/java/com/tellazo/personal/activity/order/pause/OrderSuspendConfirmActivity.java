/*
 * Shows a popup that confirms pausing an order item and then submits the pause. The product and
 * order come from the launching intent, and a ProductionTitleFragment and an
 * OrderPauseConfirmFragment are built from them. The footer buttons are bound to
 * SuspendConfirmClickListener and SuspendCancelClickListener. submitPause runs SubmitPauseTask,
 * and the static helpers below choose the REST path, build the request and parse the reply.
 * applyResponse then updates the product and posts MSG_ORDER_PAUSE_OK to SuspendConfirmHandler.
 * Every switch keys on actionType, which the code here sets only to ACTION_TO_DO_PAUSE_ORDER.
 */
package com.tellazo.personal.activity.order.pause;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.ProductionTitleFragment;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqOrderPause;
import com.tellazo.personal.entity.json.order.ReqOrderPauseBuilder;
import com.tellazo.personal.entity.json.order.ResOrderPause;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderPauseProduct;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.DLog;
import com.brasarel.utils.ui.activity.PopupActionActivity;

import unnamed.SuspendConfirmHandler;
import unnamed.SuspendConfirmClickListener;
import unnamed.SuspendCancelClickListener;
import unnamed.SubmitPauseTask;

public class OrderSuspendConfirmActivity extends PopupActionActivity {
    
    private final static String TAG = OrderSuspendConfirmActivity.class.getSimpleName();
    
    private OrderProductItem product;
    
    private ProductOrder order;
    
    public final static int ACTION_TO_DO_PAUSE_ORDER = 2;
    
    /**
     * Never reassigned in this class, so each switch below takes the pause branch.
     */
    private int actionType = ACTION_TO_DO_PAUSE_ORDER;
    
    /**
     * Marks that no message is to be sent.
     */
    public final static int MSG_NONE = -1;
    
    public final static int MSG_ORDER_PAUSE_OK = 5;
    
    private OrderPauseConfirmFragment confirmFragment;
    
    private Handler handler = new SuspendConfirmHandler(this) ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrecreate() {
        super.onPrecreate();
        
        Intent intent = getIntent();
        // With no extras, both fields stay null and the title and content fragments are built with
        // null.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        
        product = intent.getExtras().getParcelable("product");
        
        // Read with getParcelableExtra on the intent. It lives in the same extras bundle as the
        // product.
        order = intent.getParcelableExtra("orderdetail");
    }

    @Override
    public void initTitleFragment() {
        super.initTitleFragment();
        
        setTitleFragment(ProductionTitleFragment.newInstance(product));
    }
    
    @Override
    public void initContentFragment() {
        super.initContentFragment();
        
        confirmFragment = OrderPauseConfirmFragment.newInstance(product, order);
        
        setContentFragment(confirmFragment);
    }
    
    @Override
    public void initFooterActionButtons() {
        super.initFooterActionButtons();
        
        // Confirm is added before cancel, which sets the order of the footer buttons.
        Button confirmBtn = createButton(1);
        confirmBtn.setText(getString(R.string.option_confirm));
        confirmBtn.setOnClickListener(new SuspendConfirmClickListener(this));
        
        Button cancelBtn = createButton(3);
        cancelBtn.setText(getString(R.string.option_cancel));
        cancelBtn.setOnClickListener(new SuspendCancelClickListener(this));
        
        addActionButton(confirmBtn);
        addActionButton(cancelBtn);
    }
    
    public static void submitPause(OrderSuspendConfirmActivity activity) {
        Runnable run = new SubmitPauseTask(activity, activity);

        // run() executes the submit task synchronously on the calling thread.
        run.run();
    }

    public static String getTag() {
        return TAG;
    }

    public static int getActionType(OrderSuspendConfirmActivity activity) {
        return activity.actionType;
    }

    public static String getRestApiPath(OrderSuspendConfirmActivity activity) {
        String restApi = null;
        
        // Only the pause action maps to a path name. Any other action type passes null to
        // Utils.getRestAPI.
        switch(activity.actionType) {
        case ACTION_TO_DO_PAUSE_ORDER:
            restApi = "orderPauseSubmit";
            break;
        default :
            break;
        }
        
        restApi = Utils.getRestAPI(restApi);
                
        DLog.i(TAG, restApi);
        
        return restApi;
    }

    public static BasicResponse parseResponse(OrderSuspendConfirmActivity activity, String result) {
        BasicResponse response = null;
        
        switch(activity.actionType) {
        case ACTION_TO_DO_PAUSE_ORDER:
            // The result string is converted to a ResOrderPause. Other action types return null.
            response = ResOrderPause.toObject(result, ResOrderPause.class);
            break;
        default :
            break;
        }
        
        return response;
    }

    public static BasicRequest buildRequest(OrderSuspendConfirmActivity activity) {
        BasicRequest request = null;

        switch (activity.actionType) {
            case ACTION_TO_DO_PAUSE_ORDER:
                // A request is built only when the product is an OrderPauseProduct, because only
                // that type holds the to-pause days. Otherwise the method returns null.
                if (activity.product != null
                        && (activity.product instanceof OrderPauseProduct)) {
                    
                    OrderPauseProduct product = (OrderPauseProduct) activity.product;
                    
                    // The order's last-updated stamp is held as a string and parsed here. A
                    // non-numeric value throws NumberFormatException.
                    long lastStamp = Long.valueOf(activity.order.getLastUpdatedStamp());

                    // Sends the days the user marked to pause, not the days already paused.
                    ReqOrderPause resOrderCancel = new ReqOrderPauseBuilder()
                            .setOrderId(product.getOrderId())
                            .setItemSeqId(product.getOrderItemSeqId())
                            .setPausedays(product.getToPausedays())
                            .setCustSignPath("")
                            .setLastUpdatedStamp(lastStamp)
                            .build();
                    
                    request = resOrderCancel;
                }
                break;
            default:
                break;
        }

        return request;
    }

    public static void applyResponse(OrderSuspendConfirmActivity activity, BasicResponse response) {
        int what = MSG_NONE;

        Message msg = activity.handler.obtainMessage();

        // Only a ResOrderPause fills the product and sets what to MSG_ORDER_PAUSE_OK, and null
        // fails this test. Any other response leaves what at MSG_NONE, so nothing is posted.
        if (response instanceof ResOrderPause) {

            what = MSG_ORDER_PAUSE_OK;
            
            ResOrderPause extra = (ResOrderPause) response;

            // Unit quantity is not copied here, so it keeps the value that came with the intent.
            activity.product.setStartDate(extra.getStartDate());
            activity.product.setEndDate(extra.getEndDate());
            activity.product.setOrderId(extra.getOrderId());
            activity.product.setQuantity(extra.getQuantity());

            activity.product.setPrice(extra.getUnitPrice());

            activity.product.setDelaydays(extra.getDelaydays());
            activity.product.setPausedays(extra.getPausedays());
            activity.product.setDisabledays(extra.getDisabledays());

            msg.what = what;
        }
        
        if (what != MSG_NONE) {
            activity.handler.sendMessage(msg);
        }
    }
}
