/*
 * Shows the outcome of a payment that only partly went through: the succeeded and failed amounts,
 * each prefixed with ¥, and two vertical lists built from the PartPayFailResult carried in the
 * launching intent. initData writes into the views that initView looks up, so initView must run
 * first. The card-pay button notifies RxBus listeners with a ToCardPayEvent before closing, while
 * the other-pay button just closes the screen.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.PartPayFailAdapter;
import com.tellazo.personal.adapter.PartPaySuccessAdapter;
import com.tellazo.personal.model.Event.ToCardPayEvent;
import com.tellazo.personal.model.entity.MilkCard.PartPayFailResult;
import com.tellazo.personal.utils.RxBus;

public class PartPayFailActivity extends BaseActivity {

  private TextView tvFailAmount;
  private TextView tvSuccessAmount;
  private RecyclerView rclSuccess;
  private RecyclerView rclFail;
  private TextView btnCardPay;
  private TextView btnOtherPay;

  /**
   * Process-wide bus obtained in initData; here it is used only to signal a switch to card
   * payment.
   */
  private RxBus mRxBus;

  @Override
  protected void initView() {
    setContentView(R.layout.activity_part_pay_fail);
    tvFailAmount = ((TextView) findViewById(R.id.tv_fail_amount));
    tvSuccessAmount = ((TextView) findViewById(R.id.tv_success_amount));
    rclSuccess = ((RecyclerView) findViewById(R.id.rcl_pay_success));
    rclFail = ((RecyclerView) findViewById(R.id.rcl_pay_fail));

    btnCardPay = ((TextView) findViewById(R.id.btn_to_card_pay));
    btnOtherPay = ((TextView) findViewById(R.id.btn_to_other_pay));
  }

  @Override
  protected void initData() {
    mRxBus = RxBus.EventBus();

    PartPayFailResult result =
        ((PartPayFailResult) getIntent().getSerializableExtra("PartPayFailResult"));

    // Without the serialized result there is nothing to display, so the screen closes at once.
    if (result == null) {
      finish();
    } else {
      tvSuccessAmount.setText("¥" + result.getSuccessAmount());
      tvFailAmount.setText("¥" + result.getFailAmount());

      rclFail.setLayoutManager(new LinearLayoutManager(this));
      rclFail.hasFixedSize();

      rclSuccess.setLayoutManager(new LinearLayoutManager(this));
      rclFail.hasFixedSize();

      // Each list gets its own adapter over the matching part of the result: succeeded items in
      // rclSuccess, failed items in rclFail.
      rclSuccess.setAdapter(new PartPaySuccessAdapter(this, result.getPaySuccessInfos()));
      rclFail.setAdapter(new PartPayFailAdapter(this, result.getPayFailInfos()));
    }
  }

  @Override
  public void back(View v) {
    // Back starts MainActivity rather than returning to the previous screen, then closes this one.
    Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
    PartPayFailActivity.this.finish();
  }

  @Override
  protected void initListener() {
    super.initListener();
    btnCardPay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The event is sent only when something is subscribed; the screen closes either way, so
        // with no subscriber the tap simply dismisses it.
        if (mRxBus.hasObservers()) mRxBus.dispatchEvent(new ToCardPayEvent());

        PartPayFailActivity.this.finish();
      }
    });
    btnOtherPay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PartPayFailActivity.this.finish();
      }
    });
  }
}
