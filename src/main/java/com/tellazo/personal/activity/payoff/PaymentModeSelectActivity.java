/*
 * Lets the user choose how to pay the order from the "shopping_order" extra: ALI, WECHAT, OFFLINE
 * or COD, held in payMode as 0 to 3. onCreate hides rows by recipient party id, voucher use and
 * product end dates, and sets the amount and score in ScoreAmountView. checkOverdue and
 * refreshPayModeView then align the rows and radio icons with payMode. Confirm runs a
 * PaymentRunnable, while static accessors expose payMode, the order, the handler and a voucher
 * list to other classes. A result of 1 for request 0 is passed on as 4 and closes this screen.
 */
package com.tellazo.personal.activity.payoff;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.entity.json.order.VoucherInfo;
import com.tellazo.personal.entity.order.OrderModifyResult;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.receiver.ReceiverAction;
import com.tellazo.personal.util.ChangePrice;
import com.tellazo.personal.util.ui.view.ScoreAmountView;
import com.brasarel.utils.ui.activity.TitleActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.PaymentModeHandler;
import unnamed.PaymentRunnable;

public class PaymentModeSelectActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Holds ShoppingCartActivity's simple name, so getTagName and the debug title report that
     * name.
     */
    private static final String TAG = ShoppingCartActivity.class.getSimpleName();
    public static final int RESULT_CODE_FOR_PAY_SUCCESS = 1;
    private final int PAY_MODE_ALI_VALUE = 0;
    private final int PAY_MODE_WECHAT_VALUE = 1;
    private final int PAY_MODE_OFFLINE_VALUE = 2;
    private final int PAY_MODE_COD_VALUE = 3;
    private RelativeLayout rlPayFirst, rlPaySecond, rlPayThird, rlOptionFirst, rlVoucher, rlOverdue;
    private ImageView ivPayFirst, ivCheckFirst, ivCheckSecond, ivCheckThird;
    private View viewFirst, viewSecond, viewThird, viewFourth;
    private TextView tvOverdueHint;
    private Button btnConfirm;
    ScoreAmountView scoreAmountView;
    /**
     * Starts at WeChat; onCreate may change it to COD (no party id) or to 2 through checkOverdue.
     */
    private int payMode = PAY_MODE_WECHAT_VALUE;
    private ProductOrder order = null;
    private Handler handler = new PaymentModeHandler(this);
    public OrderModifyResult modifyResult = null;

    public static String getTagName() {
        return TAG;
    }

    public static int getPayMode(PaymentModeSelectActivity activity) {
        return activity.payMode;
    }

    public static ProductOrder getOrder(PaymentModeSelectActivity activity) {
        return activity.order;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_mode_select);
        if (isDebugMode()) {
            setTitle(TAG);
        } else {
            setTitle(R.string.my_center_my_select_paymode);
        }

        // The order is dereferenced right below, so the extra must be present.
        order = getIntent().getParcelableExtra("shopping_order");

        rlPayFirst = (RelativeLayout) findViewById(R.id.pay_first_ali);
        rlOptionFirst = (RelativeLayout) findViewById(R.id.option_first);
        rlPaySecond = (RelativeLayout) findViewById(R.id.option_second);
        rlPayThird = (RelativeLayout) findViewById(R.id.pay_third_offline);
        rlVoucher = (RelativeLayout) findViewById(R.id.voucher_rl);
        rlOverdue = (RelativeLayout) findViewById(R.id.option_third);

        ivPayFirst = (ImageView) findViewById(R.id.iv_pay_first);
        ivCheckFirst = (ImageView) findViewById(R.id.iv_check_first);
        ivCheckSecond = (ImageView) findViewById(R.id.iv_check_second);
        ivCheckThird = (ImageView) findViewById(R.id.iv_check_third);

        viewFirst = (View) findViewById(R.id.view_first);
        viewSecond = (View) findViewById(R.id.view_second);
        viewThird = (View) findViewById(R.id.view_third);
        viewFourth = (View) findViewById(R.id.view_fourth);

        scoreAmountView = (ScoreAmountView) findViewById(R.id.score_amount_view);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);

        rlPayFirst.setOnClickListener(this);
        rlOptionFirst.setOnClickListener(this);
        rlPaySecond.setOnClickListener(this);
        rlPayThird.setOnClickListener(this);
        rlOverdue.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        tvOverdueHint = (TextView) findViewById(R.id.tv_hint);


        // A party id that is null, empty or the text "null" leaves only the COD and voucher rows
        // visible and preselects COD; checkOverdue cannot override this, since it acts only with a
        // real party id.
        if ((order.getRecipient().getPartyId() == null || order.getRecipient().getPartyId().equals("")
                || order.getRecipient().getPartyId().equals("null"))) {
            rlPaySecond.setVisibility(View.GONE);
            rlPayFirst.setVisibility(View.GONE);
            rlOptionFirst.setVisibility(View.GONE);
            rlOverdue.setVisibility(View.GONE);
            rlVoucher.setVisibility(View.VISIBLE);
            rlPayThird.setVisibility(View.VISIBLE);
            viewFirst.setVisibility(View.GONE);
            viewFourth.setVisibility(View.GONE);
            viewSecond.setVisibility(View.GONE);
            payMode = PAY_MODE_COD_VALUE;
        }

        boolean fullVoucher = false;

        if (order != null) {

            // fullVoucher becomes true at the first product with both a promotion id and a voucher
            // code, the same test buildVoucherList uses.
            for (OrderProductItem item : order.getProducts()) {
                String promoId = item.getProductPromotionId();
                String voucherCode = item.getVoucherCode();

                if (promoId == null || promoId.equals("")) {
                    continue;
                }

                if (voucherCode == null || voucherCode.equals("")) {
                    continue;
                }
                fullVoucher = true;
                break;
            }


            // With a voucher, the second divider is hidden; when the party id is also null or
            // empty, the third divider is hidden too and the voucher row is shown.
            if (fullVoucher) {
                viewSecond.setVisibility(View.GONE);
                if ((order.getRecipient().getPartyId() == null || order.getRecipient().getPartyId().equals(""))) {
                    viewThird.setVisibility(View.GONE);
                    rlVoucher.setVisibility(View.VISIBLE);
                }
            }

        }


        if (order != null) {
            // The "orderPrice" extra holds the pre-promotion total as a decimal string; when
            // non-empty it must parse as a BigDecimal.
            String totalAmountBeforePromoStr = getIntent().getExtras().getString("orderPrice");

            if (totalAmountBeforePromoStr != null && !totalAmountBeforePromoStr.equals("")) {
                BigDecimal totalAmountBeforePromo = new BigDecimal(totalAmountBeforePromoStr);

                // When the pre-promotion total is below the order price and there is a real party
                // id, the raw string goes to setAmountValue and the COD row is hidden, so "90"
                // against 100.00 shows 90. In every other case the order price formatted to two
                // decimals is shown.
                if (totalAmountBeforePromo.compareTo(order.getOrderPrice()) < 0) {
                    if (order.getRecipient().getPartyId() != null && !order.getRecipient().getPartyId().equals("") && !order.getRecipient().getPartyId().equals("null")) {
                        System.out.println("222222222");
                        scoreAmountView.setAmountValue(totalAmountBeforePromoStr);
                        viewSecond.setVisibility(View.GONE);
                        rlPayThird.setVisibility(View.GONE);
                    } else {
                        rlVoucher.setVisibility(View.VISIBLE);
                        scoreAmountView.setAmount(String.valueOf(ChangePrice.bdmTo2Str(order.getOrderPrice())));
                    }

                } else {
                    System.out.println("3333333");
                    scoreAmountView.setAmount(String.valueOf(ChangePrice.bdmTo2Str(order.getOrderPrice())));
                }
            } else {
                System.out.println("3333333");
                scoreAmountView.setAmount(String.valueOf(ChangePrice.bdmTo2Str(order.getOrderPrice())));
            }

            scoreAmountView.setScore(order.getScore());
            order.getRecipient().getPartyId();
        }

        // checkOverdue runs before refreshPayModeView so that a payMode it forces to 2 is the one
        // the refresh draws.
        checkOverdue();
        refreshPayModeView();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_first_ali:

                payMode = PAY_MODE_ALI_VALUE;
                refreshPayModeView();
                break;
            case R.id.option_first:
                payMode = PAY_MODE_WECHAT_VALUE;
                refreshPayModeView();
                break;
            case R.id.option_second:
                payMode = PAY_MODE_OFFLINE_VALUE;
                refreshPayModeView();
                break;
            case R.id.option_third:
                // Re-runs the end-date check: over 60 days keeps offline (checkOverdue already set
                // 2); otherwise the mode switches to WeChat and the overdue row gives way to the
                // voucher row.
                double days = checkOverdue();

                if (days > 60) {
                    payMode = PAY_MODE_OFFLINE_VALUE;
                } else {
                    payMode = PAY_MODE_WECHAT_VALUE;
                    rlOverdue.setVisibility(View.GONE);
                    rlVoucher.setVisibility(View.VISIBLE);
                }
                refreshPayModeView();
                break;
            case R.id.pay_third_offline:
                payMode = PAY_MODE_COD_VALUE;
                refreshPayModeView();
                break;
            case R.id.btn_confirm:
                // run() is called directly, so payment starts synchronously inside this click.
                PaymentRunnable runnable = new PaymentRunnable(this, this);
                runnable.run();
                break;
            default:
                break;
        }
    }

    public static void sendUnpaidCountBroadcast(PaymentModeSelectActivity activity) {
        Intent intent = new Intent();
        intent.setAction(ReceiverAction.GET_UNPAID_ORDER_COUNT);
        activity.sendBroadcast(intent);
    }

    // Returns the day difference for the last product; products ending more than 60 days out disable the first option
    private double checkOverdue() {
        // Restyling needs a real party id, and any product over 60 days triggers it even when the
        // last product's returned value is lower. Products ending 90 and 10 days out restyle the
        // rows but return 10.0, so option_third then switches to WeChat. An empty product list
        // returns 0.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formatDate = dateFormat.format(date);
        List<OrderProductItem> list = order.getProducts();
        double days = 0;
        for (OrderProductItem orderProductItem : list) {
            String endDate = orderProductItem.getEndDate();
            days = abc(formatDate, endDate);
            if (days > 60 && order.getRecipient().getPartyId() != null && !order.getRecipient().getPartyId().equals("") && !order.getRecipient().getPartyId().equals("null")) {
                rlOptionFirst.setBackgroundColor(Color.parseColor("#E2E2E2"));
                viewFourth.setVisibility(View.GONE);
                viewFirst.setVisibility(View.GONE);
                rlVoucher.setVisibility(View.VISIBLE);
                rlOverdue.setVisibility(View.GONE);
                // 2 is PAY_MODE_OFFLINE_VALUE.
                payMode = 2;

                rlOptionFirst.setEnabled(false);
                tvOverdueHint.setVisibility(View.VISIBLE);
            }
        }
        return days;
    }

    /**
     * Whole days between two yyyy-MM-dd dates: a parse failure gives 0, and dates 45 days apart
     * give 45.0, because the long division truncates before widening.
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
        double days = (cal1.getTimeInMillis() - cal.getTimeInMillis())
                / (1000 * 60 * 60 * 24);
        System.out.println("\n相差" + days + "天");
        return days;
    }

    /**
     * Redraws the rows and icons for payMode. The ALI branch calls checkOverdue, which can switch
     * payMode to 2 midway. COD, or any value outside 0 to 2, hides the first pay icon and shows a
     * score of "0".
     */
    private void refreshPayModeView() {
        if (payMode == PAY_MODE_ALI_VALUE) {
            ivPayFirst.setVisibility(View.VISIBLE);
            rlOptionFirst.setVisibility(View.VISIBLE);
            rlOverdue.setVisibility(View.VISIBLE);
            ivCheckThird.setVisibility(View.GONE);
            rlVoucher.setVisibility(View.GONE);
            viewFourth.setVisibility(View.VISIBLE);
            double days = checkOverdue();
            if (days > 60) {
                ivCheckSecond.setImageResource(R.drawable.epo_radiobutton_selected);
            } else {
                ivCheckFirst.setImageResource(R.drawable.epo_radiobutton_selected);
            }
            scoreAmountView.setScore(order.getScore());
        } else if (payMode == PAY_MODE_WECHAT_VALUE) {
            ivPayFirst.setVisibility(View.VISIBLE);
            ivCheckFirst.setImageResource(R.drawable.epo_radiobutton_selected);
            ivCheckSecond.setImageResource(R.drawable.epo_radiobutton_normal);
            ivCheckThird.setVisibility(View.GONE);
            viewFourth.setVisibility(View.VISIBLE);
            scoreAmountView.setScore(order.getScore());
        } else if (payMode == PAY_MODE_OFFLINE_VALUE) {
            ivPayFirst.setVisibility(View.VISIBLE);
            ivCheckFirst.setImageResource(R.drawable.epo_radiobutton_normal);
            ivCheckSecond.setImageResource(R.drawable.epo_radiobutton_selected);
            ivCheckThird.setVisibility(View.GONE);
            scoreAmountView.setScore(order.getScore());
        } else {
            ivCheckThird.setVisibility(View.VISIBLE);
            ivPayFirst.setVisibility(View.GONE);
            ivCheckSecond.setImageResource(R.drawable.epo_radiobutton_normal);
            ivCheckFirst.setImageResource(R.drawable.epo_radiobutton_normal);
            scoreAmountView.setScore("0");
        }
    }

    /**
     * Returns null when there is no order; otherwise it returns a raw, possibly empty list with
     * one VoucherInfo per product that has both a promotion id and a voucher code, indexed by the
     * product's item id.
     */
    public static ArrayList buildVoucherList(PaymentModeSelectActivity activity) {
        ArrayList voucherList = null;
        if (activity.order != null) {
            voucherList = new ArrayList();
            for (OrderProductItem item : activity.order.getProducts()) {
                String promoId = item.getProductPromotionId();
                String voucherCode = item.getVoucherCode();

                if (promoId == null || promoId.equals("")) {
                    continue;
                }

                if (voucherCode == null || voucherCode.equals("")) {
                    continue;
                }

                VoucherInfo voucherInfo = new VoucherInfo();
                voucherInfo.setItemIndex(item.getItemId());
                voucherInfo.setPromoCode(item.getVoucherCode());
                voucherList.add(voucherInfo);
            }
        }

        return voucherList;
    }

    public static Handler getHandler(PaymentModeSelectActivity activity) {
        return activity.handler;
    }

    /**
     * Request 0 ending with 1, the code OrderOperateSuccessActivity sets on a deliver-order exit,
     * closes this screen with result 4; other results leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == 1) {
                setResult(4);
                finish();
            }
        }

    }
}
