/*
 * Lists a super member's payment records. initView must run first, because the reply sets an
 * adapter on the RecyclerView that initView finds. One request, sent when the screen starts,
 * returns a list of payments. A successful reply installs an adapter that turns each payment into
 * a row of labelled fields. A failed request calls showResultErrorAndBack, while a reply with a
 * non-success code only calls showResultMsg.
 */
package com.tellazo.personal.activity.superMember;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.SuperMemberApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.superMember.SuperMemPaymentPay;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalRetrofit;

import java.util.ArrayList;

import rx.Subscriber;

public class SuperMemberTransactionRecordActivity extends BaseActivity {

    private RecyclerView recycleView;
    /**
     * Holds the list from the last successful reply, and the adapter is given this same list
     * object.
     */
    private ArrayList<SuperMemPaymentPay> paymentList;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_super_menber_transaction_record);

        recycleView = ((RecyclerView) findViewById(R.id.recycle_view));
        recycleView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        // Built from GlobalRetrofit.create directly, not the dev instance; the four
        // GlobalHttpConfig identifiers are passed as the query's arguments.
        addSubscription(GlobalRetrofit.create(SuperMemberApi.class)
                .getUserSuperPayment(
                        GlobalHttpConfig.PID,
                        GlobalHttpConfig.UID,
                        GlobalHttpConfig.TID,
                        GlobalHttpConfig.PIN)
                .compose(RetailAppUtil.<DataResult<ArrayList<SuperMemPaymentPay>>>applySchedulers())
                .subscribe(new Subscriber<DataResult<ArrayList<SuperMemPaymentPay>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SuperMemberTransactionRecordActivity.this.showResultErrorAndBack();
                    }

                    @Override
                    public void onNext(DataResult<ArrayList<SuperMemPaymentPay>> result) {
                        // Only "000" is treated as success.
                        switch (result.msgCode){
                            case "000":
                                paymentList = result.result;
                                // A new adapter replaces any previous one each time a successful
                                // reply arrives.
                                SuperMemberTransactionRecordActivity.this.recycleView.setAdapter(new CommonAdapter<SuperMemPaymentPay>(
                                        SuperMemberTransactionRecordActivity.this.getApplicationContext(),
                                        R.layout.item_super_member_payment_record,
                                        paymentList) {
                                    @Override
                                    protected void convert(ViewHolder holder, SuperMemPaymentPay superMemPaymentPay, int position) {
                                        TextView tvPaymentText = holder.getView(R.id.tv_payment_text);//支付文字描述
                                        TextView tvPaymentPrice = holder.getView(R.id.tv_payment_price);//支付金额
                                        TextView tvPaymentType = holder.getView(R.id.tv_payment_type);//支付方式
                                        TextView tvPaymentDate = holder.getView(R.id.tv_payment_date);//付款时间
                                        TextView tvStartDate = holder.getView(R.id.tv_start_date);//会员生效时间
                                        TextView tvEndDate = holder.getView(R.id.tv_end_date);//会员到期时间
                                        TextView tvOrderId = holder.getView(R.id.tv_order_id);//订单编号
                                        tvPaymentText.setText(superMemPaymentPay.getUserSuperMemPaymentText());
                                        // The price view shows the amount with a ¥ prefix only
                                        // when the flag is exactly "N". Any other value, including
                                        // null, puts the payment type there instead. So for a
                                        // record whose flag is "Y", the type text appears both in
                                        // the price view and in the payment method line.
                                        if("N".equals(superMemPaymentPay.getIsUserPayment())) {
                                            tvPaymentPrice.setText("¥" + superMemPaymentPay.getUserSuperMemPaymentAmont());
                                        }else{
                                            tvPaymentPrice.setText(superMemPaymentPay.getUserSuperMemPaymentType());
                                        }
                                        // Each remaining line is a fixed label followed by the
                                        // record's value: payment method, purchase time,
                                        // membership start, membership expiry and order number. A
                                        // null value is concatenated as the text "null".
                                        tvPaymentType.setText("支付方式："+superMemPaymentPay.getUserSuperMemPaymentType());
                                        tvPaymentDate.setText("购买时间："+superMemPaymentPay.getUserSuperMemPaymentDate());
                                        tvStartDate.setText("会员生效时间："+superMemPaymentPay.getUserSuperMemStartDate());
                                        tvEndDate.setText("会员到期时间："+superMemPaymentPay.getUserSuperMemThruDate());
                                        tvOrderId.setText("订单编号："+superMemPaymentPay.getUserSuperMemPaymetOrderId());

                                    }
                                });
                                break;
                            default:
                                // The activity is not closed on this path, unlike the onError path
                                // above.
                                SuperMemberTransactionRecordActivity.this.showResultMsg(result);
                        }
                    }
                }));
    }
}
