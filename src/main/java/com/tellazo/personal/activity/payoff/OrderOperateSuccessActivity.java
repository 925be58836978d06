/*
 * Shows the outcome screen after an order is sent for payment, cancelled or changed, picked by the
 * "order_action_type" extra, and can start payment from there. onCreate reads the
 * OrderModifyResult and other extras, then sets the title, hints, option rows and price rows for
 * that action. In the change flow, two payment rows write their pick into checkedOption.
 * btnNotClick starts Alipay or WeChat payment, or else leaves through finishByActionType, which
 * Back also uses. A receiver for PAYMENT_RESULT_SUCCESS is registered in onStart and removed in
 * onDestroy.
 */
package com.tellazo.personal.activity.payoff;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.MyOrderListActivity;
import com.tellazo.personal.alipay.AliPayment;
import com.tellazo.personal.entity.order.OrderModifyResult;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.receiver.ReceiverAction;
import com.tellazo.personal.util.ChangePrice;
import com.tellazo.personal.util.Utils;
import com.tellazo.personal.util.WechatPayment;
import com.tellazo.personal.wxapi.WXPayEntryActivity;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.activity.TitleActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.OrderOperateSuccessBackClickListener;
import unnamed.OrderOperateSuccessPayResultReceiver;
import unnamed.PayButtonClickListener;

public class OrderOperateSuccessActivity extends TitleActivity implements View.OnClickListener {
    private static final String TAG = OrderOperateSuccessActivity.class.getSimpleName();
    /**
     * Action codes read from the "order_action_type" extra, which defaults to 0 when absent; any
     * other value matches no branch, so onCreate skips per-action setup and finishByActionType
     * does nothing.
     */
    public static final int ACTION_TYPE_DELIVER_ORDER = 0;
    public static final int ACTION_TYPE_CANCEL_ORDER = 1;
    public static final int ACTION_TYPE_CHANGE_ORDER = 2;
    /**
     * Static, so it is shared by every instance; isFastDoubleClick updates it only when it lets a
     * click through.
     */
    private static long lastClickTime;
    private OrderModifyResult modifyResult = null;
    private int actionType = ACTION_TYPE_DELIVER_ORDER;
    private final int actionCancelValue = ACTION_TYPE_CANCEL_ORDER;
    private final int actionChangeValue = ACTION_TYPE_CHANGE_ORDER;
    private RelativeLayout rlOptionFirst;
    private RelativeLayout rlOptionSecond;
    private RelativeLayout rlOptionThird;
    private ImageView ivCheckFirst;
    private ImageView ivCheckSecond;
    private TextView tvHintFirst, tvHintSecond, tvHintThird;
    private TextView tvRefundLabel, tvRefundPrice, tvGrandPriceLabel, tvGrandPrice;
    private RelativeLayout rlExtra;
    private TextView tvDeliverHintFirst, tvDeliverHintSecond;
    private View viewDivider;
    private TextView tvNotice;
    private String returnInfo;
    private TextView tvOrderId, tvNewPrice;
    private Button btnAction;
    /**
     * 1 means the first payment row (Alipay in btnNotClick) and 2 the second (WeChat); the third
     * row also sets 1.
     */
    private int checkedOption = 1;
    private android.view.View.OnClickListener backClickListener4 = new OrderOperateSuccessBackClickListener(this);
    private IWXAPI wxApi;
    private BroadcastReceiver paymentResultReceiver = new OrderOperateSuccessPayResultReceiver(this);
    /**
     * Guards onStart so the receiver is registered once per instance; nothing resets it to false.
     */
    private boolean receiverRegistered = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_operate_success);
        actionType = getIntent().getIntExtra("order_action_type", ACTION_TYPE_DELIVER_ORDER);
        modifyResult = getIntent().getParcelableExtra("ordermodifyresult");
        // Read through getExtras(), so the intent must carry an extras bundle; only the cancel
        // branch displays it.
        returnInfo = (String) getIntent().getExtras().get("returnInfo");

        wxApi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.WECHAT_APPID);

        tvHintFirst = (TextView) findViewById(R.id.first_hint_textview);
        tvHintSecond = (TextView) findViewById(R.id.second_hint_textview);
        tvRefundLabel = (TextView) findViewById(R.id.item_refunds);
        tvRefundPrice = (TextView) findViewById(R.id.refund_amount);
        tvGrandPriceLabel = (TextView) findViewById(R.id.item_grand_price);
        tvGrandPrice = (TextView) findViewById(R.id.grand_price_amount);
        rlExtra = (RelativeLayout) findViewById(R.id.rl_extra);
        rlOptionFirst = (RelativeLayout) findViewById(R.id.option_first);
        rlOptionSecond = (RelativeLayout) findViewById(R.id.option_second);
        rlOptionThird = (RelativeLayout) findViewById(R.id.option_third);
        ivCheckFirst = (ImageView) findViewById(R.id.iv_check_first);
        ivCheckSecond = (ImageView) findViewById(R.id.iv_check_second);
        rlOptionFirst.setOnClickListener(this);
        rlOptionSecond.setOnClickListener(this);
        rlOptionThird.setOnClickListener(this);

        tvDeliverHintFirst = (TextView) findViewById(R.id.first_hint_textview_deliver);
        tvDeliverHintSecond = (TextView) findViewById(R.id.second_hint_textview_deliver);
        viewDivider = (View) findViewById(R.id.view_divider);
        tvNotice = (TextView) findViewById(R.id.tv_hint);

        tvOrderId = (TextView) findViewById(R.id.order_id);
        tvNewPrice = (TextView) findViewById(R.id.order_new_price);
        btnAction = (Button) findViewById(R.id.action_button);
        tvHintThird = (TextView) findViewById(R.id.third_hint_textview);
        // In debug mode the title shows the class name and all per-action text and option setup is
        // skipped; the button listener and price rows below are still applied.
        if (isDebugMode()) {
            setTitle(TAG);
        } else {
            if (actionType == ACTION_TYPE_DELIVER_ORDER) {
                tvDeliverHintFirst.setVisibility(View.GONE);
                tvDeliverHintSecond.setVisibility(View.GONE);
                setTitle(getText(R.string.choose_your_paymode));
                // Offline deliver orders keep the layout's default button text.
                if (!modifyResult.isOffline()) {
                    btnAction.setText(R.string.choose_your_paymode_confirm);
                }

            } else if (actionType == ACTION_TYPE_CANCEL_ORDER) {
                setTitle(getText(R.string.my_order_detail_cancel_order_order));
                tvHintFirst.setText(R.string.your_order_already_cancel);
                tvHintSecond.setText(R.string.your_order_is_payment);
                // A null or empty returnInfo leaves the layout's default text in the second
                // deliver hint.
                if (returnInfo != null && !returnInfo.equals("")) {
                    tvDeliverHintSecond.setText(returnInfo);
                }
            } else if (actionType == ACTION_TYPE_CHANGE_ORDER) {
                setTitle(getText(R.string.my_order_detail_edit_order));
                tvDeliverHintFirst.setVisibility(View.GONE);
                tvDeliverHintSecond.setVisibility(View.GONE);
                tvHintFirst.setText(R.string.confirm_order_success);
                tvHintSecond.setText(R.string.choose_your_paymode_hint);

                // Any payment way other than EXT_COD shows the payment choices; getPaymentWay must
                // not return null here.
                if (!modifyResult.getPaymentWay().equals("EXT_COD")) {
                    btnAction.setText(R.string.choose_your_paymode_confirm);
                    btnAction.setBackgroundResource(R.drawable.btn_ripple);
                    btnAction.setTextColor(getResources().getColor(R.color.white));
                    tvHintThird.setVisibility(View.VISIBLE);
                    rlExtra.setVisibility(View.VISIBLE);
                    // Today's date in the same yyyy-MM-dd form as product end dates, so abc can
                    // compare them in whole days.
                    Date date = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String strDate = dateFormat.format(date);
                    Bundle extras = getIntent().getExtras();
                    // The "orderDetail" extra must hold a ProductOrder; every product is checked,
                    // and a single one ending over 60 days out (for example 61 days, giving 61.0)
                    // locks the choice to option 2, which later products cannot undo.
                    ProductOrder order2 = (ProductOrder) extras.get("orderDetail");
                    List<OrderProductItem> list = order2.getProducts();
                    for (OrderProductItem orderProductItem : list) {
                        String endDate = orderProductItem.getEndDate();
                        double days = abc(strDate, endDate);
                        // Products ending more than 60 days from now disable the first option
                        if (days > 60) {
                            rlOptionFirst.setBackgroundColor(Color.parseColor("#E2E2E2"));
                            viewDivider.setVisibility(View.GONE);
                            checkedOption = 2;
                            rlOptionThird.setVisibility(View.GONE);
                            rlOptionSecond.setVisibility(View.VISIBLE);
                            ivCheckSecond.setImageResource(R.drawable.epo_radiobutton_selected);
                            rlOptionFirst.setEnabled(false);
                            tvNotice.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs after the loop so the icons match checkedOption: 1 when no product
                    // passed the limit, otherwise 2.
                    refreshCheckIcons();
                }
            }
        }
        // Installed for every action type, including debug mode.
        btnAction.setOnClickListener(new PayButtonClickListener(this));

        String strRmb = getString(R.string.rmb);
        tvOrderId.setText(modifyResult.getOrderId());
        tvNewPrice.setText(strRmb + ChangePrice.bdmTo2Str(modifyResult.getNewOrderPrice()));

        // Outside the change flow the refund row is hidden, but its text is still filled in.
        if (actionType != ACTION_TYPE_CHANGE_ORDER) {
            tvRefundLabel.setVisibility(View.GONE);
            tvRefundPrice.setVisibility(View.GONE);
            tvRefundPrice.setText(strRmb + ChangePrice.bdmTo2Str(modifyResult.getRefundPrice()));
        } else {
            tvRefundPrice.setText(strRmb + ChangePrice.bdmTo2Str(modifyResult.getRefundPrice()));
        }

        // The grand total row appears only for an online deliver order whose grand price prints
        // differently from the new price; the test compares ChangePrice.bdmTo2Str strings, so
        // amounts that match to two decimals count as equal.
        if (actionType == ACTION_TYPE_DELIVER_ORDER && !ChangePrice.bdmTo2Str(modifyResult.getNewOrderPrice()).equals(ChangePrice.bdmTo2Str(modifyResult.getGrandPrice())) && !modifyResult.isOffline()) {
            tvGrandPriceLabel.setText(R.string.item_grand_price);
            tvGrandPrice.setText(strRmb + ChangePrice.bdmTo2Str(modifyResult.getGrandPrice()));
        } else {
            tvGrandPriceLabel.setVisibility(View.GONE);
            tvGrandPrice.setVisibility(View.GONE);
        }
    }

    public void onStart() {
        super.onStart();
        if (!receiverRegistered) {
            IntentFilter intentPaymentSuccessFilter = new IntentFilter(ReceiverAction.PAYMENT_RESULT_SUCCESS);
            registerReceiver(paymentResultReceiver, intentPaymentSuccessFilter);
            receiverRegistered = true;
        }
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Clears WechatPayment's paying flag and removes the receiver added in onStart.
     */
    protected void onDestroy() {
        super.onDestroy();
        WechatPayment.setPaying(false);
        unregisterReceiver(paymentResultReceiver);
    }

    /**
     * Only values 1 and 2 change the icons; any other value leaves them as they are.
     */
    private void refreshCheckIcons() {
        if (checkedOption == 1) {
            ivCheckFirst.setImageResource(R.drawable.epo_radiobutton_selected);
            ivCheckSecond.setImageResource(R.drawable.epo_radiobutton_normal);
        } else if (checkedOption == 2) {
            ivCheckFirst.setImageResource(R.drawable.epo_radiobutton_normal);
            ivCheckSecond.setImageResource(R.drawable.epo_radiobutton_selected);
        }
    }

    /**
     * The passed listener is ignored; backClickListener4 is always handed to the superclass
     * instead.
     */
    public void setOnBackClickListener(android.view.View.OnClickListener listener) {
        super.setOnBackClickListener(backClickListener4);
    }

    /**
     * Static entry so code holding the activity can trigger the same exit as Back.
     */
    public static void exitPage(OrderOperateSuccessActivity activity) {
        activity.finishByActionType();
    }

    /**
     * Deliver returns result code 1 and closes. Cancel or change opens MyOrderListActivity with
     * category_change_product_mode set, and no result code is set on that path.
     */
    private void finishByActionType() {
        if (actionType == ACTION_TYPE_DELIVER_ORDER) {
            setResult(1);
            finish();
        } else if (actionType == ACTION_TYPE_CANCEL_ORDER || actionType == ACTION_TYPE_CHANGE_ORDER) {
            Intent intent = new Intent(this, MyOrderListActivity.class);
            intent.putExtra("category_change_product_mode", true);

            // CLEAR_TOP with SINGLE_TOP reuses an order list instance already in the task and
            // drops activities above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent); //Goto MyOrderListActivity.
            UIUtil.slide2NextScreen(this);
        }
    }

    /**
     * Does not call super, so Back never simply pops this screen; it follows finishByActionType,
     * which does nothing for an unknown action type.
     */
    public void onBackPressed() {
        finishByActionType();
    }

    /**
     * Sends a bare GET_UNPAID_ORDER_COUNT broadcast, with no extras, from the given activity's
     * context.
     */
    public static void sendUnpaidCountBroadcast(OrderOperateSuccessActivity activity) {
        Intent intent = new Intent();
        intent.setAction(ReceiverAction.GET_UNPAID_ORDER_COUNT);
        activity.sendBroadcast(intent);
    }

    /**
     * Whole days from smdate to bdate, both yyyy-MM-dd in the default time zone. An unparsable
     * date is printed and yields 0, the same as equal dates. The long millisecond difference is
     * divided by 86400000 before it widens to double, so partial days truncate toward zero: an end
     * date 61 days later gives 61.0, and one day earlier gives -1.0.
     */
    public double abc(String smdate, String bdate) {
        System.out.print("开始时间:");
        System.out.println("\n结束时间:");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(smdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date d1 = null;
        try {
            d1 = sdf.parse(bdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d == null || d1 == null) {
            return 0;
        }
        GregorianCalendar cal = new GregorianCalendar();
        GregorianCalendar cal1 = new GregorianCalendar();
        cal.setTime(d);
        cal1.setTime(d1);
        // 得到两个日期相差的天数
        double days = (cal1.getTimeInMillis() - cal.getTimeInMillis()) / (1000 * 60 * 60 * 24);
        System.out.println("\n相差" + days + "天");
        return days;
    }

    @Override
    public void onClick(View v) {
        // The first and third rows swap visibility with the second and both set checkedOption 1;
        // the second row sets 2 without changing visibility.
        switch (v.getId()) {
            case R.id.option_first:
                checkedOption = 1;
                rlOptionThird.setVisibility(View.VISIBLE);
                rlOptionSecond.setVisibility(View.GONE);
                refreshCheckIcons();
                break;
            case R.id.option_third:
                checkedOption = 1;
                rlOptionThird.setVisibility(View.GONE);
                rlOptionSecond.setVisibility(View.VISIBLE);
                refreshCheckIcons();
                break;
            case R.id.option_second:
                checkedOption = 2;
                refreshCheckIcons();
                break;
            default:
                break;
        }
    }

    public void btnNotClick() {
        if (Utils.CommonUtils.isFastDoubleClick()) {
            return;
        }

        // For an online deliver order, the method comes from the "mSelectValue" extra (1 Alipay, 2
        // WeChat, any other value does nothing), and "order" must be a ProductOrder; unboxing
        // fails if mSelectValue is missing.
        if (actionType == ACTION_TYPE_DELIVER_ORDER && !modifyResult.isOffline()) {  //Online order.
            Bundle extras = getIntent().getExtras();
            int mSelectValue = (Integer) extras.get("mSelectValue");
            ProductOrder order = (ProductOrder) extras.get("order");
            if (mSelectValue == 1) { // AliPay
                AliPayment payment;
                // Charges the smaller of grand price and order price: a grand price of 80.00
                // against an order price of 100.00 charges 80.00, and equal amounts use the order
                // price.
                if (modifyResult.getGrandPrice().compareTo(order.getOrderPrice()) < 0) {
                    payment = new AliPayment(this, modifyResult.getOrderId(), ChangePrice.bdmTo2Str(modifyResult.getGrandPrice()));
                } else {
                    payment = new AliPayment(this, modifyResult.getOrderId(), ChangePrice.bdmTo2Str(order.getOrderPrice()));
                }

                payment.pay();

            } else if (mSelectValue == 2) { //Wechat Pay
                WechatPayment payment;
                if (modifyResult.getGrandPrice().compareTo(order.getOrderPrice()) < 0) {
                    payment = new WechatPayment(this, modifyResult.getOrderId(), ChangePrice.bdmTo2Str(modifyResult.getGrandPrice()));
                } else {
                    payment = new WechatPayment(this, modifyResult.getOrderId(), ChangePrice.bdmTo2Str(order.getOrderPrice()));
                }

                payment.gotoWechatPay();
            }

        } else if (actionType == ACTION_TYPE_CHANGE_ORDER && !modifyResult.getPaymentWay().equals("EXT_COD")) {  //Payment for orders4Change
            // The change flow always charges the new order price, with the method taken from
            // checkedOption.
            if (checkedOption == 1) {
                AliPayment orderPaymentTask = new AliPayment(this, modifyResult.getOrderId(), ChangePrice.bdmTo2Str(modifyResult.getNewOrderPrice()));
                orderPaymentTask.pay();
            } else if (checkedOption == 2) {

                WechatPayment wechatPayment = new WechatPayment(this, modifyResult.getOrderId(), ChangePrice.bdmTo2Str(modifyResult.getNewOrderPrice()));
                wechatPayment.gotoWechatPay();
            }

        } else {
            // Offline deliver, cancel and EXT_COD change orders only leave the screen.
            finishByActionType();
        }
    }

    /**
     * Returns true for any call within 5000 ms of the last accepted one; a rejected call does not
     * extend the window, and a clock moving backwards (timeD <= 0) lets the call through.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 5000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
