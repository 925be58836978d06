/*
 * Pays for a super-member order that reaches the screen as a serialized SVipCreateOrder: it shows
 * the order id and amount, asks the server which payment methods are allowed, shows those rows and
 * preselects one. A 15-minute countdown stops in onPause and restarts in onResume from the time
 * left; when it runs out, the pay button is disabled and a dialog closes the screen. The row click
 * handlers set payMode, which pay() reads. For Alipay the flow asks the server for payment info,
 * hands it to AliPayHelper, and after the payment succeeds it queries the payment state. On a
 * confirmed payment it closes the related super-member screens and posts SpmActivateEvent.
 */
package com.tellazo.personal.activity.superMember;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.alipay.AliPayHelper;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.SuperMemberApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.SpmActivateEvent;
import com.tellazo.personal.model.HttpReqBody.retail.GetRetailPay;
import com.tellazo.personal.model.entity.PayModeConfig;
import com.tellazo.personal.model.entity.superMember.SVipCreateOrder;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class SuperMemberPayActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Values for payMode, which is read by pay(); it stays ALIPAY until a row is clicked directly or
   * through callOnClick.
   */
  private final int ALIPAY = 1;
  private final int WECHAT = 2;
  private final int UPPAY = 3;
  private int payMode = ALIPAY;
  private RelativeLayout flAliPay;
  private RelativeLayout flWeChatPay;
  private RelativeLayout flUpPay;
  private CheckBox checkBoxAliPay;
  private CheckBox checkBoxWeChat;
  private CheckBox checkBoxUpPay;
  private CountDownTimer timer;
  /**
   * Remaining payment time in milliseconds, 15 * 60 * 1000 = 900000 at first. Each tick stores
   * what is left, so after a pause with 600000 left, onResume starts a new 600000 ms timer instead
   * of the full 15 minutes.
   */
  private long oddTime = 15 * 60 * 1000L;
  private TextView tvAlipayTip;
  private TextView tvUniPayTip;
  private TextView tvChatPayTip;
  /**
   * Set from the extras in initData(); alipay() and the payment-state query read its id and
   * amount.
   */
  private SVipCreateOrder createOrder;
  private PayModeConfig payModeConfig;
  private Button btnPay;

  @Override
  protected void initView() {
    setContentView(R.layout.activity_super_menber_pay);
    checkBoxAliPay = (CheckBox) findViewById(R.id.checkbox_ali_Pay);
    checkBoxWeChat = (CheckBox) findViewById(R.id.checkbox_chat_pay);
    checkBoxUpPay = (CheckBox) findViewById(R.id.checkbox_up_pay);
    flAliPay = (RelativeLayout) findViewById(R.id.fl_ali_pay);
    flWeChatPay = (RelativeLayout) findViewById(R.id.fl_chat_pay);
    flUpPay = (RelativeLayout) findViewById(R.id.fl_up_pay);
    tvAlipayTip = (TextView) findViewById(R.id.tv_ali_pay_tip);
    tvChatPayTip = (TextView) findViewById(R.id.tv_chat_pay_tip);
    tvUniPayTip = (TextView) findViewById(R.id.tv_union_pay_tip);
    btnPay = (Button) findViewById(R.id.btn_goto_pay);
  }

  @Override
  protected void initData() {
    // Precondition: the caller must pass an SVipCreateOrder, because the next line reads its id
    // straight away.
    createOrder = (SVipCreateOrder) getCommonSerializable();
    findTv(R.id.tv_order_id).setText("订单号：" + createOrder.getSpmOrderId());
    findTv(R.id.tv_reward_amount).setText("¥" + createOrder.getOrderAmount());
    // 获取超级会员支付方式列表
    addSubscription(GlobalRetrofit.create(SuperMemberApi.class).getOrderMmPayMethodList(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
        .compose(RetailAppUtil.applySchedulers())
        .subscribe(new Subscriber<DataResult<PayModeConfig>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(DataResult<PayModeConfig> result) {
            // The config is kept in a field as well as passed to replaceView(), so it outlives
            // this callback.
            SuperMemberPayActivity.this.payModeConfig = result.result;
            LogUtils.i(String.valueOf(payModeConfig));
            // A missing config is routed to onError, so no payment row is shown.
            if (payModeConfig == null) {
              onError(new NullPointerException());
            } else {
              replaceView(payModeConfig);
            }
          }
        }));
  }

  /**
   * Shows a row for each method name the server lists and ignores any unknown name. Each method's
   * tip appears only when its tip text is not empty. Rows are then preselected in the order union,
   * Alipay, WeChat. callOnClick runs the listeners set in initListener(), so it updates the
   * checkboxes and payMode just as a tap would.
   */
  private void replaceView(PayModeConfig payModeConfig) {
    HashMap<String, String> tipMap = payModeConfig.getTip();
    for (String str : payModeConfig.getString()) {
      switch (str) {
        case "wechat":
          flWeChatPay.setVisibility(View.VISIBLE);
          String tipChat = tipMap.get("wechat");
          if (TextUtils.isEmpty(tipChat)) {
            tvChatPayTip.setVisibility(View.GONE);
          } else {
            tvChatPayTip.setVisibility(View.VISIBLE);
            tvChatPayTip.setText(tipChat);
          }
          break;
        case "alipay":
          flAliPay.setVisibility(View.VISIBLE);
          String tipAli = tipMap.get("aliPay");
          if (TextUtils.isEmpty(tipAli)) {
            tvAlipayTip.setVisibility(View.GONE);
          } else {
            tvAlipayTip.setVisibility(View.VISIBLE);
            tvAlipayTip.setText(tipAli);
          }
          break;
        case "unionpay":
          flUpPay.setVisibility(View.VISIBLE);
          String tipUni = tipMap.get("unionpay");
          if (TextUtils.isEmpty(tipUni)) {
            tvUniPayTip.setVisibility(View.GONE);
          } else {
            tvUniPayTip.setVisibility(View.VISIBLE);
            tvUniPayTip.setText(tipUni);
          }
          flUpPay.callOnClick();
          checkSePay(tipMap);
          break;
      }
    }
    // Example: for the list ["alipay", "wechat"] the union row stays hidden, so the Alipay row is
    // clicked and payMode becomes ALIPAY.
    if (flUpPay.getVisibility() == View.VISIBLE) {
      flUpPay.callOnClick();
    } else if (flAliPay.getVisibility() == View.VISIBLE) {
      flAliPay.callOnClick();
    } else if (flWeChatPay.getVisibility() == View.VISIBLE) {
      flWeChatPay.callOnClick();
    }
  }

  private void checkSePay(HashMap<String, String> tipMap) {
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Cancelling on pause stops ticks while the screen is hidden; oddTime keeps the time left for
    // the next onResume.
    if (timer != null) {
      timer.cancel();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    countDown();
  }

  private void countDown() {
    // The timer ticks every 500 ms and shows whole seconds: 899600 ms left is passed as 899 to
    // formatSeconds.
    timer = new CountDownTimer(oddTime, 500L) {
      @Override
      public void onTick(long millisUntilFinished) {
        findTv(R.id.tv_over_time).setText(AppLocalUtils.formatSeconds(millisUntilFinished / 1000));
        oddTime = millisUntilFinished;
      }

      @Override
      public void onFinish() {
        // When time runs out, a dialog that cannot be cancelled tells the user to create the order
        // again, and confirming it closes this screen. The pay button is also greyed out and
        // disabled, so the expired order cannot be paid.
        ShowInfoDialog dialog = ShowInfoDialog.newInstance("订单超时，请重新创建订单", "确定");
        dialog.setAfterReadInfoListener(new ShowInfoDialog.InfoDialogListener() {
          @Override
          public void afterReadInfo() {
            finish();
          }
        });
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "");
        btnPay.setBackgroundColor(Color.GRAY);
        btnPay.setEnabled(false);
      }
    };
    timer.start();
  }

  @Override
  protected void initListener() {
    flAliPay.setOnClickListener(this);
    flUpPay.setOnClickListener(this);
    flWeChatPay.setOnClickListener(this);
    btnPay.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // The three rows work as one radio group: each click checks its own box, clears the other two
    // and sets payMode to match.
    switch (v.getId()) {
      case R.id.btn_goto_pay:
        pay();
        break;
      case R.id.fl_ali_pay:
        checkBoxAliPay.setChecked(true);
        checkBoxWeChat.setChecked(false);
        checkBoxUpPay.setChecked(false);
        payMode = ALIPAY;
        break;
      case R.id.fl_chat_pay:
        checkBoxWeChat.setChecked(true);
        checkBoxAliPay.setChecked(false);
        checkBoxUpPay.setChecked(false);
        payMode = WECHAT;
        break;
      case R.id.fl_up_pay:
        checkBoxUpPay.setChecked(true);
        checkBoxWeChat.setChecked(false);
        checkBoxAliPay.setChecked(false);
        payMode = UPPAY;
        break;

    }
  }

  private void pay() {
    // Only the ALIPAY case starts a payment; the WECHAT and UPPAY cases do nothing when the button
    // is pressed.
    switch (payMode) {
      case ALIPAY:
        alipay();
        break;
      case WECHAT:
        break;
      case UPPAY:
        break;
    }
  }

  private void alipay() {
    GetRetailPay param = new GetRetailPay();
    // The order id and amount are sent as strings, together with the fixed "member" sales type and
    // the "ALIPAY_MEMBER" method.
    param.setOrderId(createOrder.getSpmOrderId() + "");
    param.setPaymentAmount(createOrder.getOrderAmount() + "");
    param.setSalesMethodTypeId("member");
    param.setPaymentMethod("ALIPAY_MEMBER");
    /**
     * 获取后台的支付信息
     */
    addSubscription(GlobalRetrofit.create(SuperMemberApi.class).getSuperMemPaymentPay(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, param)
        .compose(RetailAppUtil.applySchedulers())
        .subscribe(new Subscriber<DataResult<String>>() {
          @Override
          public void onStart() {
            showLoadingPopup();
          }

          @Override
          public void onCompleted() {
            dismissLoadingPopup();
          }

          @Override
          public void onError(Throwable e) {
            dismissLoadingPopup();
            showError(e);
          }

          @Override
          public void onNext(DataResult<String> result) {
            // On "000" the result string is passed to AliPayHelper to open Alipay; any other code
            // only shows the server message, and no payment starts.
            switch (result.msgCode) {
              case "000":
                /**
                 * 调起支付宝支付，成功后查询支付状态
                 */
                AliPayHelper.payAliOrder(SuperMemberPayActivity.this, result.result, new AliPayHelper.MyPayListener() {
                  @Override
                  public void paySuccess(String success) {
                    // Success from Alipay is not taken as final; the server is queried for the
                    // order's payment state before anything closes.
                    getOrderMmPayState(createOrder.getSpmOrderId().toString());
                  }

                  @Override
                  public void payFail(String errMsg) {

                  }
                });
                break;
              default:
                showResultMsg(result);
                break;
            }
          }
        }));
  }

  /**
   * 查询超级会员支付状态
   */
  private void getOrderMmPayState(String orderId) {
    Map<String, String> orderIdBody = new HashMap<>();
    // The body names the same "ALIPAY_MEMBER" method that was used to create the payment.
    orderIdBody.put("paymentMethod", "ALIPAY_MEMBER");
    orderIdBody.put("spmOrderId", orderId);
    addSubscription(GlobalRetrofit.create(SuperMemberApi.class).getOrderMmPayState(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, orderIdBody)
        .compose(RetailAppUtil.applySchedulers())
        .subscribe(new Subscriber<DataResult<String>>() {
          @Override
          public void onStart() {
            showLoadingPopup();
          }

          @Override
          public void onCompleted() {
            dismissLoadingPopup();
          }

          @Override
          public void onError(Throwable e) {
            // If the state query fails, the user gets a message and stays on this screen.
            dismissLoadingPopup();
            LogUtils.e(e);
            showMsg("查询支付状态失败");
          }

          @Override
          public void onNext(DataResult<String> result) {
            // "000" confirms the payment. The buy-flow screens and the card page are closed, and
            // SpmActivateEvent is posted to bus subscribers before this screen finishes.
            switch (result.msgCode) {
              case "000":
                showToast("支付成功");
                MyApplication.app().finishActivity(SuperMemberAboutBuyActivity.class);
                MyApplication.app().finishActivity(SuperMemberBuyActivity.class);
                MyApplication.app().finishActivity(SuperMemberMineActivity.class);
                RxBus.EventBus().dispatchEvent(new SpmActivateEvent());
                finish();
                break;
              default:
                showResultMsg(result);
                break;
            }
          }
        }));
  }
}
