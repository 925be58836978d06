/*
 * Shows a super member's savings page. initView must run before initData, because the reply
 * handler writes into the views that initView finds. One request fetches the member's consumption
 * record, and the record is kept in a field for fillViewWithData to read. A successful reply fills
 * the greeting, the start date, the total saved and a list of per-item savings. A failed request
 * or a non-success code instead goes to the BaseActivity message helpers.
 */
package com.tellazo.personal.activity.superMember;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.SuperMemberApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.superMember.SuperMemcondumptionList;
import com.tellazo.personal.model.entity.superMember.SuperMemconsumptionRecord;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.TextViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import rx.Subscriber;

public class SuperMemberSaveMoneyActivity extends BaseActivity {
    private TextView tvUserName;
    private TextView tvStartDate;
    private TextView tvSaveMoney;
    private RecyclerView recycleView;
    /**
     * Null until a reply with code "000" arrives; fillViewWithData checks for that null before
     * reading it.
     */
    private SuperMemconsumptionRecord superMemconsumptionRecord;
    private LinearLayout ll1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_super_menber_save_money);
        ll1 = ((LinearLayout) findViewById(R.id.ll1));

        tvUserName = ((TextView) findViewById(R.id.tv_user_name));
        tvStartDate = ((TextView) findViewById(R.id.tv_start_date));
        tvSaveMoney = ((TextView) findViewById(R.id.tv_save_money));
        recycleView = ((RecyclerView) findViewById(R.id.recycle_view));

        recycleView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        // The request goes through the dev Retrofit instance and passes the four GlobalHttpConfig
        // identifiers as its arguments; the resulting subscription is handed to addSubscription.
        addSubscription(GlobalRetrofit.
                getRetrofitDev().
                create(SuperMemberApi.class).
                getSuperMemconsumptionRecord(
                        GlobalHttpConfig.PID,
                        GlobalHttpConfig.UID,
                        GlobalHttpConfig.TID,
                        GlobalHttpConfig.PIN)
                .compose(RetailAppUtil.<DataResult<SuperMemconsumptionRecord>>applySchedulers())
                .subscribe(new Subscriber<DataResult<SuperMemconsumptionRecord>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                        // Any failure of the request is logged first, and no view is filled in
                        // this case.
                        SuperMemberSaveMoneyActivity.this.showResultErrorAndBack();
                    }

                    @Override
                    public void onNext(DataResult<SuperMemconsumptionRecord> result) {
                        // Only the code "000" counts as success; any other code passes the whole
                        // result to showResultMsgAndBack, and the views stay empty.
                        switch (result.msgCode) {
                            case "000":
                                SuperMemberSaveMoneyActivity.this.superMemconsumptionRecord = result.result;
                                fillViewWithData();
                                break;
                            default:
                                SuperMemberSaveMoneyActivity.this.showResultMsgAndBack(result);
                        }
                    }
                }));

    }

    private void fillViewWithData() {
        if (superMemconsumptionRecord != null) {

            // The raw UID is the fallback; it stays in place if the UTF-8 decode below throws
            // UnsupportedEncodingException.
            String userName = "Hi，尊贵的"+GlobalHttpConfig.UID;
            try {
                // UID is URL-decoded as UTF-8 before display, so %-escapes and '+' in it become
                // the characters they encode.
                userName = "Hi，尊贵的"+ URLDecoder.decode(GlobalHttpConfig.UID, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            tvUserName.setText(userName);
            tvStartDate.setText(superMemconsumptionRecord.getSuperMemStartDate());
            // Example: an amount of 12.5 gives "12.5元", of length 5, so the size span is applied
            // with start 0 and end 4, which stops before the final 元.
            String strMoney= superMemconsumptionRecord.getAmountTotal()+"元";
            TextViewUtils.setSizeSpan(tvSaveMoney,strMoney,0,strMoney.length()-1, 66);
            // Each row comes from one entry of the record's consumption list and shows its title,
            // its description text and its amount with a ¥ prefix.
            recycleView.setAdapter(new CommonAdapter<SuperMemcondumptionList>(
                    getApplicationContext(),
                    R.layout.item_save_money,
                    superMemconsumptionRecord.getSuperMemcondumptionList()) {
                @Override
                protected void convert(ViewHolder holder, SuperMemcondumptionList superMemcondumptionList, int position) {
                    TextView tvTitle = holder.getView(R.id.tv_title);
                    TextView tvContent = holder.getView(R.id.tv_content);
                    TextView tvAmount = holder.getView(R.id.tv_amount);
                    tvTitle.setText(superMemcondumptionList.getSuperTitle());
                    tvContent.setText(superMemcondumptionList.getSuperTest());
                    tvAmount.setText("¥" + superMemcondumptionList.getSuperAmount());
                }
            });
        }
    }
}
