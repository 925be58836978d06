/*
 * Shows a summary before an order pause is confirmed: the quantity, the number of paused days, the
 * delayed days and the delivery mode of an OrderPauseProduct. The product and order arrive as
 * fragment arguments, the views are bound in onCreateView, and onStart runs PausePreviewTask.
 * PauseConfirmHandler and that task reach the private state through the static helpers.
 * applyPauseResponse copies a preview response onto pauseProduct and updateInfoViews renders it,
 * so the views must exist and pauseProduct must be set before either is called.
 */
package com.tellazo.personal.activity.order.pause;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.order.ResOrderPause;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderPauseProduct;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.Utils;

import unnamed.PauseConfirmHandler;
import unnamed.PausePreviewTask;

public class OrderPauseConfirmFragment extends Fragment{
    
    public final static String TAG = OrderPauseConfirmFragment.class.getSimpleName();
    
    /**
     * Codes for PauseConfirmHandler. The values 1 and 3 equal the preview codes in
     * OrderPauseCalendarActivity.
     */
    public final static int MSG_PREVIEW_PAUSED_DAYS_OK = 1;
    
    public final static int MSG_SUBMIT_PAUSED_DAYS_OK = 2;
    
    public final static int MSG_PREVIEW_PAUSED_DAYS_FALSE = 3;
    
    private Handler handler = new PauseConfirmHandler(this);
    
    private OrderPauseProduct pauseProduct;
    
    private ProductOrder order;
    
    private TextView quantityView;
    
    private TextView pausedaysView;
    
    private TextView delaydaysView;
    
    private TextView modeView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "product" argument is read back as an OrderPauseProduct, so the caller of
            // newInstance must pass that subtype.
            pauseProduct = getArguments().getParcelable("product");
            order = getArguments().getParcelable("orderdetail");
        }
    }
    
    /**
     * Bundles product and order under "product" and "orderdetail", the keys that onCreate reads.
     */
    public static OrderPauseConfirmFragment newInstance(OrderProductItem product, ProductOrder order) {
        OrderPauseConfirmFragment fragment = new OrderPauseConfirmFragment();
        
        Bundle args = new Bundle();
        args.putParcelable("product", product);
        args.putParcelable("orderdetail", order);
        
        fragment.setArguments(args);
        
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, 
            ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.order_pauseconfirm_fragment, container, false);
        
        quantityView = (TextView)rootView.findViewById(R.id.pause_quantity);
        
        pausedaysView = (TextView)rootView.findViewById(R.id.totoal_pause_days);
        
        delaydaysView = (TextView)rootView.findViewById(R.id.delayed_days);
        
        modeView = (TextView)rootView.findViewById(R.id.deliver_mode);
        
        return rootView;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        if (pauseProduct != null) {
            Runnable runnable = new PausePreviewTask(this, getActivity());
            
            // run() executes the preview on the calling thread. Without a product, nothing is
            // previewed and the views keep their layout text.
            runnable.run();
        }
    }
    
    public static Handler getHandler(OrderPauseConfirmFragment fragment) {
        return fragment.handler;
    }

    public static void updateInfoViews(OrderPauseConfirmFragment fragment) {
        // Shows the quantity in purchase units by integer division. For example, quantity 6 with
        // unit quantity 2 shows 3, and quantity 7 with unit quantity 2 also shows 3.
        fragment.quantityView.setText(String.valueOf(fragment.pauseProduct.getQuantity() / fragment.pauseProduct.getUnitQuantity()));
        
        // Displays the count of paused days, not the delayed days.
        fragment.pausedaysView.setText(String.valueOf(fragment.pauseProduct.getPausedays().size()));
        
        fragment.delaydaysView.setText(fragment.pauseProduct.getDelaydays().toString());
        
        // The mode name passes through Utils.splitDeliverModeName before it is displayed.
        String deliverMode = Utils.splitDeliverModeName(fragment.pauseProduct.getDeliveryMode().getModeName());
        
        fragment.modeView.setText(deliverMode);
    }

    public static void applyPauseResponse(OrderPauseConfirmFragment fragment,
            ResOrderPause resOrderPause) {

        // A null response leaves pauseProduct as it was. Otherwise each listed field is replaced.
        if (resOrderPause != null) {
            fragment.pauseProduct.setOrderId(resOrderPause.getOrderId());
            
            fragment.pauseProduct.setPausedays(resOrderPause.getPausedays());
            fragment.pauseProduct.setDisabledays(resOrderPause.getDisabledays());
            fragment.pauseProduct.setDelaydays(resOrderPause.getDelaydays());

            fragment.pauseProduct.setStartDate(resOrderPause.getStartDate());
            fragment.pauseProduct.setEndDate(resOrderPause.getEndDate());
            fragment.pauseProduct.setQuantity(resOrderPause.getQuantity());
            fragment.pauseProduct.setUnitQuantity(resOrderPause.getUnitpurchasequantity());
            fragment.pauseProduct.setPrice(resOrderPause.getUnitPrice());
        }
    }

    public static OrderPauseProduct getPauseProduct(OrderPauseConfirmFragment fragment) {
        return fragment.pauseProduct;
        
    }

    public static ProductOrder getOrder(OrderPauseConfirmFragment fragment) {
        return fragment.order;
    }
}
