/*
 * Fills one order row from an Order: status text, order time, grand total, pay mode and, for a
 * partly paid online order, the paid and still-due amounts. The (context, order) constructor
 * inflates the layout through the chained constructors and then calls setupData; the other
 * constructors leave the row empty until setupData is called. The detail button's tap listener is
 * an OrderDetailOnClickListener given this view, the context and the order.
 */
package com.tellazo.personal.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.order.Order;
import com.tellazo.personal.entity.order.OrderStatus;
import com.tellazo.personal.util.ChangePrice;

import java.math.BigDecimal;

public class OrderItemView extends LinearLayout {
    static final String TAG = OrderItemView.class.getSimpleName();
    private Context context;
    private TextView statusView;
    private TextView timeView;
    private TextView priceView;
    private TextView paidPriceView;
    private TextView needPaidPriceView;
    private TextView payModeView;
    private Button statusButton;
    private Order order;
    private static boolean flagEnabled = true;
    private RelativeLayout paidRow;
    private RelativeLayout needPaidRow;
    /**
     * Null unless the context passed to a constructor implements IHistoryDetailClickListener.
     */
    IHistoryDetailClickListener historyClickListener = null;

    public OrderItemView(Context context) {
        this(context, (AttributeSet) null);
    }


    public OrderItemView(Context context, Order order) {
        this(context, (AttributeSet) null);
        if (context instanceof IHistoryDetailClickListener) {
            historyClickListener = (IHistoryDetailClickListener)context;
        }
        this.context = context;
        this.order = order;
        setupData(order);

    }

    public OrderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        if (context instanceof IHistoryDetailClickListener) {
            historyClickListener = (IHistoryDetailClickListener)context;
        }
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.order_list_item, this);
        statusView = (TextView)view.findViewById(R.id.order_status);
        timeView = (TextView)view.findViewById(R.id.time);
        priceView = (TextView)view.findViewById(R.id.total_price);

        paidPriceView = (TextView)view.findViewById(R.id.paid_price);
        needPaidPriceView = (TextView)view.findViewById(R.id.need_paid_price);
        payModeView = (TextView)view.findViewById(R.id.pay_mode);

        statusButton = (Button)view.findViewById(R.id.view_status_btn);
        paidRow = (RelativeLayout)view.findViewById(R.id.need_pay_row);
        needPaidRow = (RelativeLayout)view.findViewById(R.id.paid_row);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button frees its space in the row.
     */
    public void enableStatusButton(boolean tag) {
        statusButton.setVisibility(tag ? View.VISIBLE : View.GONE);
    }

    /**
     * A null order leaves every field unchanged. Calling this again with another order rebinds
     * every field and replaces the button's listener.
     */
    public void setupData(Order order) {
        if (order != null) {
        	this.order=order;
            // The status text changes only when both the status code and the pay mode are present;
            // otherwise the previous text stays.
            if (order.getOrderStatusCode()!=null&&order.getPayMode()!=null) {
    			// Cash-on-delivery orders in the created or completed-off state show the CoD label
    			// instead of the mapped status name.
    			if(order.getPayMode().equals("EXT_COD")
						&&(order.getOrderStatusCode()
								.equals("ORDER_COMPLETEDOFF")||order.getOrderStatusCode()
								.equals("ORDER_CREATED"))){
    				setOrderStatus(context
							.getResources().getString(R.string.CoD));
				}else{
					setOrderStatus(OrderStatus.getOrderStatus(order
							.getOrderStatusCode()));
				}
    		}
            setOrderTime(order.getOrderTime());

            // The paid, due and grand-total amounts are dereferenced here and below, so they must
            // be non-null for any order passed in.
            System.out.println(order.getOrderStatusCode()+"~~~~~~~"+order.getPayMode()+"~~~~~~"+order.getPayedAmount()+"~~~~~~"+order.getNeedToPayAmount()+"~~~~~~~~~~"+order.getPayedAmount().compareTo(BigDecimal.ZERO)+"~~~~~~~~~"+(order.getGrandTotal().compareTo(order.getNeedToPayAmount().setScale(2,BigDecimal.ROUND_HALF_UP))));
            // The split rows appear only for a created online-pay order that is partly paid: paid
            // > 0, due > 0, and grand total above the due amount rounded HALF_UP to 2 places. For
            // example, with total 100.00, paid 30.00 and due 70.004, the due amount rounds to
            // 70.00, which is below 100.00, so both rows show.
            if("ORDER_CREATED".equals(order.getOrderStatusCode())&&"EXT_ONLINE_PAY".equals(order.getPayMode())&&
					order.getPayedAmount().compareTo(BigDecimal.ZERO)==1&&order.getGrandTotal().compareTo(order.getNeedToPayAmount().setScale(2,BigDecimal.ROUND_HALF_UP))==1
					&&order.getNeedToPayAmount().compareTo(BigDecimal.ZERO)==1){
            	paidRow.setVisibility(View.VISIBLE);
            	needPaidRow.setVisibility(View.VISIBLE);
            	setPaidPrice(String.valueOf(ChangePrice.bdmTo2Str(order.getPayedAmount())));
            	setNeedPaidPrice(String.valueOf(ChangePrice.bdmTo2Str(order.getNeedToPayAmount())));
            } else {
            	paidRow.setVisibility(View.GONE);
            	needPaidRow.setVisibility(View.GONE);
            }
            setOrderPrice(String.valueOf(order.getGrandTotal()));
            // Any pay mode other than EXT_COD, including null, is labelled as online payment.
            if ("EXT_COD".equals(order.getPayMode())) {
                setOrderPayMode(context.getResources().getString(R.string.CoD));
            } else {
                setOrderPayMode(context.getResources().getString(R.string.online_payment_account));
            }

            // Replacing the listener on every bind keeps the button tied to the order now shown.
            statusButton.setOnClickListener(
                new OrderDetailOnClickListener(this, context, order));
        }
    }

    public CharSequence getOrderStatus() {
        return statusView.getText();
    }

    public void setOrderStatus(String orderStatus) {
        statusView.setText(orderStatus);
    }

    public CharSequence getOrderTime() {
        return timeView.getText();
    }

    public void setOrderTime(String time) {
        timeView.setText(time);
    }

    public CharSequence getOrderPrice() {
        return priceView.getText();
    }

    public void setOrderPrice(String price) {
        // Puts a currency sign in front of the price as formatted by ChangePrice; the paid and due
        // setters below do the same.
        priceView.setText("\uffe5" + ChangePrice.strTo2Str(price));
    }

    public CharSequence getPaidPrice() {
        return paidPriceView.getText();
    }

    public void setPaidPrice(String price) {
        paidPriceView.setText("\uffe5" + ChangePrice.strTo2Str(price));
    }

    public CharSequence getNeedPaidPrice() {
        return needPaidPriceView.getText();
    }

    public void setNeedPaidPrice(String price) {
        needPaidPriceView.setText("\uffe5" + ChangePrice.strTo2Str(price));
    }

    public CharSequence getOrderPayMode() {
        return payModeView.getText();
    }

    public void setOrderPayMode(String payMode) {
        payModeView.setText(payMode);
    }
}
