/*
 * Shows the review status of a registration: a status area chosen by the record's status code, the
 * identity and bank card numbers and images, and up to two lists of left/right title pairs. The
 * record either arrives through getCommonSerializable or, when that is null, is fetched from
 * UserStoreApi. Both paths end in setData, which does all the rendering. The edit button passes
 * the record on screen to DietitianRegisterActivity, and onRestart runs initData again so the
 * screen is rebuilt when the user comes back.
 */
package com.tellazo.personal.activity;

import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.DietitianStatus;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.bumptech.glide.Glide;

import rx.Subscriber;

public class DietitianStatusActivity extends BaseActivity {
    private ImageView mImageStatus;
    private TextView mTvResult;
    private TextView mTvReason;
    private TextView mTvTime;
    private RecyclerView mRecycleView;
    private RecyclerView mRecycleViewMilkMan;
    private TextView mTvIdCardNo;
    private ImageView mImageIdCard1;
    private ImageView mImageIdCard2;
    private TextView mTvBankIdNo;
    private TextView mTvOpenBank;
    private ImageView mImageBankCard1;
    private ImageView mImageBankCard2;
    /**
     * Record being rendered; filled by initData or by a successful fetch, and handed to the edit
     * screen as it stands.
     */
    private DietitianStatus dietitianStatus;
    private TextView mTvVerify;
    private Button mBtnEdit;
    private FrameLayout mFlEdit;

    @Override
    protected void initView() {
        // The layout must also contain loading, ll_bank_card, ll_open_bank and rl_bank_card_img,
        // which are looked up by id later rather than kept in fields.
        setContentView(R.layout.dietian_status_activity);
        mImageStatus = (ImageView) findViewById(R.id.image_status);
        mTvResult = (TextView) findViewById(R.id.tv_result);
        mTvReason = (TextView) findViewById(R.id.tv_reason);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
        mRecycleViewMilkMan = (RecyclerView) findViewById(R.id.recycle_view_milkman);

        mTvIdCardNo = (TextView) findViewById(R.id.tv_id_card_no);
        mImageIdCard1 = (ImageView) findViewById(R.id.image_id_card1);
        mImageIdCard2 = (ImageView) findViewById(R.id.image_id_card2);

        mTvBankIdNo = (TextView) findViewById(R.id.tv_bank_id_no);
        mTvOpenBank = (TextView) findViewById(R.id.tv_open_bank);
        mImageBankCard1 = (ImageView) findViewById(R.id.image_bank_card1);
        mImageBankCard2 = (ImageView) findViewById(R.id.image_bank_card2);

        // Both lists get a layout manager here, before setData attaches adapters; a RecyclerView
        // without one lays out no rows.
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleViewMilkMan.setLayoutManager(new LinearLayoutManager(this));
        mRecycleViewMilkMan.setItemAnimator(new DefaultItemAnimator());

        mTvVerify = (TextView) findViewById(R.id.tv_verify);
        mBtnEdit = (Button) findViewById(R.id.btn_edit);
        mFlEdit = (FrameLayout) findViewById(R.id.fl_edit);
    }

    @Override
    protected void initListener() {
        mBtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the record currently on screen to the register screen so it can be edited
                // and resubmitted.
                startActivity(DietitianRegisterActivity.class, dietitianStatus);
            }
        });
    }

    @Override
    protected void initData() {
        // With a passed-in record no request is made and the loading view is hidden at once;
        // otherwise the request's subscriber shows and hides it.
        dietitianStatus = (DietitianStatus) getCommonSerializable();
        if (dietitianStatus == null) {
            getDietitianInfo();
        } else {
            setData();
            findViewById(R.id.loading).setVisibility(View.GONE);
        }
    }

    private void setData() {

        if (dietitianStatus != null) {
            // Every status view is reset first so a re-render, for example after onRestart, does
            // not keep views from an earlier status; each case below then reveals only its own
            // views.
            mImageStatus.setVisibility(View.INVISIBLE);
            mTvResult.setVisibility(View.INVISIBLE);
            mTvReason.setVisibility(View.INVISIBLE);
            mTvTime.setVisibility(View.INVISIBLE);
            mFlEdit.setVisibility(View.GONE);
            // A code matching no case leaves the status row hidden, as "N" does.
            switch (dietitianStatus.getStatus()) {
                case "Y":
//                    审核通过
                    mImageStatus.setVisibility(View.VISIBLE);
                    mImageStatus.setImageResource(R.mipmap.icon_yys_green);
                    mTvResult.setVisibility(View.VISIBLE);
                    mTvResult.setText(dietitianStatus.getCheckResult().getResult());
                    mTvReason.setVisibility(View.VISIBLE);
                    // Label text is joined directly to the id; a null id would show as the text
                    // "null".
                    mTvReason.setText("光明健康顾问编号：" + dietitianStatus.getCheckResult().getDietitianId());
                    mTvTime.setVisibility(View.VISIBLE);
                    mTvTime.setText("通过日期：" + dietitianStatus.getCheckResult().getPassTime());
                    break;
                case "W":
//                    待审核
                    mTvVerify.setVisibility(View.VISIBLE);
                    mTvVerify.setText(dietitianStatus.getCheckResult().getResult());
                    break;
                case "U":
//                  审核未通过
                    mImageStatus.setVisibility(View.VISIBLE);
                    mTvResult.setVisibility(View.VISIBLE);
                    mTvReason.setVisibility(View.VISIBLE);
                    mImageStatus.setImageResource(R.mipmap.icon_yys_red);
                    mTvResult.setText(dietitianStatus.getCheckResult().getResult());
                    mTvReason.setText("未通过原因：" + dietitianStatus.getCheckResult().getReason());
                    // Only this case shows the edit frame, so mBtnEdit can be reached only for a
                    // rejected record.
                    mFlEdit.setVisibility(View.VISIBLE);
                    mTvReason.setTextColor(Color.RED);
                    mTvTime.setVisibility(View.GONE);
                // Control falls from "U" into this case, which only breaks.
                case "N":
                    break;
            }
            // The four card images load whatever the status; Glide is given the application
            // context, so these loads are not tied to this activity's lifecycle.
            Glide.with(getApplicationContext())
                    .load(dietitianStatus.getBankCardDetail().getBankCardImgOne())
                    .asBitmap()
                    .into(mImageBankCard1);

            Glide.with(getApplicationContext())
                    .load(dietitianStatus.getBankCardDetail().getBankCardImgTwo())
                    .asBitmap()
                    .into(mImageBankCard2);

            Glide.with(getApplicationContext())
                    .load(dietitianStatus.getIdCardDetail().getIdCardImgOne())
                    .asBitmap()
                    .into(mImageIdCard1);
            Glide.with(getApplicationContext())
                    .load(dietitianStatus.getIdCardDetail().getIdCardImgTwo())
                    .asBitmap()
                    .into(mImageIdCard2);
            mTvIdCardNo.setText(dietitianStatus.getIdCardDetail().getIdCard());

            // An empty bank number hides its whole row instead of showing a blank value.
            if (!TextUtils.isEmpty(dietitianStatus.getBankCardDetail().getBankCard())) {
                mTvBankIdNo.setText(dietitianStatus.getBankCardDetail().getBankCard());
            } else {
                findViewById(R.id.ll_bank_card).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(dietitianStatus.getBankCardDetail().getBank())) {
                mTvOpenBank.setText(dietitianStatus.getBankCardDetail().getBank());
            } else {
                findViewById(R.id.ll_open_bank).setVisibility(View.GONE);
            }

            // The image block is hidden only when both images are empty; with one URL empty, for
            // example, one slot stays blank while the other shows.
            if (TextUtils.isEmpty(dietitianStatus.getBankCardDetail().getBankCardImgOne()) && TextUtils.isEmpty(dietitianStatus.getBankCardDetail().getBankCardImgTwo())) {
                findViewById(R.id.rl_bank_card_img).setVisibility(View.GONE);
            }
            // Each row shows one Details entry as a left title and a right title.
            CommonAdapter<DietitianStatus.Details> adapter = new CommonAdapter<DietitianStatus.Details>(this, R.layout.item_dietian_status_detail, dietitianStatus.getDetails()) {
                @Override
                protected void convert(ViewHolder holder, DietitianStatus.Details details, int position) {
                    TextView textViewLeft = holder.getView(R.id.tv_settings_person_left_title);
                    TextView textViewRight = holder.getView(R.id.tv_settings_person_right_title);
                    textViewLeft.setText(details.getLeftTitle());
                    textViewRight.setText(details.getRightTitle());
                }
            };
            mRecycleView.setAdapter(adapter);

            // Same row layout and binding as the first list, fed from the second list of details.
            CommonAdapter<DietitianStatus.Details> adapterMilkMan = new CommonAdapter<DietitianStatus.Details>(this, R.layout.item_dietian_status_detail, dietitianStatus.getMilkMandetails()) {
                @Override
                protected void convert(ViewHolder holder, DietitianStatus.Details details, int position) {
                    TextView textViewLeft = holder.getView(R.id.tv_settings_person_left_title);
                    TextView textViewRight = holder.getView(R.id.tv_settings_person_right_title);
                    textViewLeft.setText(details.getLeftTitle());
                    textViewRight.setText(details.getRightTitle());
                }
            };

            // The second list is shown only when non-null and non-empty; otherwise it is hidden
            // and its adapter is never attached.
            if (dietitianStatus.getMilkMandetails() != null && dietitianStatus.getMilkMandetails().size() > 0) {

                mRecycleViewMilkMan.setVisibility(View.VISIBLE);
                mRecycleViewMilkMan.setAdapter(adapterMilkMan);
            } else {
                mRecycleViewMilkMan.setVisibility(View.GONE);
            }
        }
    }

    private void getDietitianInfo() {

        // Sends the global PID, UID, TID and PIN, the locally stored status and the intent's
        // simple extra string.
        addSubscription(GlobalRetrofit.create(UserStoreApi.class).getDietitianInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, LocalStoreUtil.getDietitianStatus(), getSimpleExtraString())
                .compose(RetailAppUtil.<DataResult<DietitianStatus>>applySchedulers())
                .subscribe(new Subscriber<DataResult<DietitianStatus>>() {
                    @Override
                    public void onStart() {
                        // The loading view appears as soon as the subscription starts.
                        findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCompleted() {
                        findViewById(R.id.loading).setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                        LogUtils.e(e);
                        // Hidden here as well, because RxJava does not call onCompleted after
                        // onError.
                        findViewById(R.id.loading).setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(DataResult<DietitianStatus> result) {
                        switch (result.msgCode) {
                            // "000" is the success code; any other code leaves the old record in
                            // place and only shows the result message.
                            case "000":
                                dietitianStatus = result.result;
                                setData();
                                break;
                            default:
                                showResultMsg(result);
                        }
                    }
                }));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen re-renders from the passed-in record, or fetches again when
        // there is none.
        initData();
    }
}
