/*
 * Lets the user reward a milkman for an order, either with a gift item or with money. initView
 * reads the milkman, order id and city code from the intent and seeds a CreateRewardOrder body. It
 * then requests the reward options and, through initMilkMan, the list of people who already
 * encouraged this milkman. Tapping a grid item records its type, code and price, and the reward
 * button branches on that type. Gifts are posted at once through addEncourageType, while money
 * creates a reward order and opens ReWardPayActivity to pay it; a 666 result from that screen
 * closes this one too.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkManEvaluateApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.RewardSuccess;
import com.tellazo.personal.model.HttpReqBody.AddEncourageType;
import com.tellazo.personal.model.HttpReqBody.CreateRewardOrder;
import com.tellazo.personal.model.HttpReqBody.GetEncourageInfo;
import com.tellazo.personal.model.entity.Assessment.EncourageInfo;
import com.tellazo.personal.model.entity.OrderManMilk;
import com.tellazo.personal.model.entity.OrderManmilkList;
import com.tellazo.personal.model.entity.Reward;
import com.tellazo.personal.model.entity.RewardOrder;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.EditInputFilter;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.ImageTextLayout;
import com.tellazo.personal.view.PileLayout;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RewardActivity extends BaseActivity {

    /**
     * Milkman passed in under the "milkMan" extra; its party id and name feed both request bodies
     * and the encouragement query.
     */
    private OrderManMilk orderManMilk;
    private String orderId;
    /**
     * Backing list handed to the adapter; fillViewWithData refills it in place so the adapter
     * keeps the same reference, with gift items first and price items after.
     */
    private List<Reward> rewardOptions;
    private CommonAdapter<Reward> adapter;
    /**
     * Request body for money rewards. initView sets its fixed fields, then item clicks and
     * reward() rewrite exceptionalMoney, and onActivityResult may reset it to "0".
     */
    private CreateRewardOrder createRewardOrder;
    private RecyclerView mRecycleView;
    private Button mButtonReward;
    private String milkmanCityCode;
    /**
     * Free amount input, shown only while a price option whose own price parses to zero or less is
     * selected.
     */
    private EditText etPrice;
    private String rewardCode;  //选择的看打赏项目
    private EncourageInfo encourageInfo;
    /**
     * Avatar row that initMilkMan fills with at most six entries.
     */
    private PileLayout flowAvatar;
    private int type = 0;//(0:未选择 1价格 -1礼物)

    @Override
    protected void initView() {
        setContentView(R.layout.activity_reward);
        orderManMilk = ((OrderManMilk) getIntent().getSerializableExtra("milkMan"));
        orderId = getIntent().getStringExtra("orderId");
        milkmanCityCode = getIntent().getStringExtra("milkmanCityCode");
        createRewardOrder = new CreateRewardOrder();
        createRewardOrder.setOrderId(orderId);
        createRewardOrder.setUserLoginId(GlobalHttpConfig.UID);
        createRewardOrder.setMilkmanId(orderManMilk.getPartyId());
        createRewardOrder.setMilkmanName(orderManMilk.getMilkmanName());
        createRewardOrder.setMilkmanCityCode(milkmanCityCode);
        etPrice = (EditText) findViewById(R.id.edit_amount);
        TextView mTextView = (TextView) findViewById(R.id.txt_milk_man_name);
        mTextView.setText(orderManMilk.getMilkmanName());
        mButtonReward = (Button) findViewById(R.id.button_reward);
        flowAvatar = (PileLayout) findViewById(R.id.flow_avatar);
        mRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
        // Four columns, so positions 0 to 3 form the first row; convert relies on this when it
        // picks the top padding.
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 4));
        // Loads the gift and price options. On error or a non-"000" code the result goes to
        // showResultErrorAndBack or showResultMsgAndBack, since without options nothing can be
        // rewarded.
        addSubscription(GlobalRetrofit.create(MilkManEvaluateApi.class)
                .orderManmilkList(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
                .compose(RetailAppUtil.<DataResult<OrderManmilkList>>applySchedulers())
                .subscribe(new Subscriber<DataResult<OrderManmilkList>>() {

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
                        showToast(e.getMessage());
                        showResultErrorAndBack();
                    }

                    @Override
                    public void onNext(DataResult<OrderManmilkList> result) {
                        switch (result.msgCode) {
                            case "000":
                                fillViewWithData(result.result);
                                break;
                            default:
                                showResultMsgAndBack(result);
                                break;
                        }
                    }
                }));
        rewardOptions = new ArrayList<>();
        adapter = new CommonAdapter<Reward>(RewardActivity.this, R.layout.item_reward_content, rewardOptions) {
            @Override
            protected void convert(ViewHolder holder, Reward reward, final int position) {
                ImageView mImageView = (ImageView) holder.getView(R.id.image_view);
                // Positions above 3 sit in the second row or later and get a 40dp top gap; the
                // first row gets 17dp.
                if (position > 3) {
                    holder.getConvertView().setPadding(0, DensityUtil.dp2px(40), 0, 0);
                } else {
                    holder.getConvertView().setPadding(0, DensityUtil.dp2px(17), 0, 0);
                }
                Glide.with(MyApplication.app())
                        .load(AppLocalUtils.getFullImgUrl(reward.getIcon()))
                        .error(R.mipmap.product_default_x)
                        .into(mImageView);
                TextView mTextView = (TextView) holder.getView(R.id.text_view);
                // Only price items worth more than 0.1 get a currency sign, drawn at 10dp over the
                // first character alone. A price of "5" passes 5 > 0.1 and gets the prefix. A
                // price of "0", or one that fails to parse, shows the bare name, as gifts do.
                if (1 == reward.getType() && getPrice(reward.getPrice()) > 0.1) {
                    SpannableString spannableString = new SpannableString("¥" + reward.getName());
                    spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(10)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTextView.setText(spannableString);
                } else {
                    mTextView.setText(reward.getName());
                }
                // The adapter holds the selection; every click calls notifyDataSetChanged, so each
                // cell repaints against the new selected position.
                if (adapter.getSelectedPosition() != position) {
                    mTextView.setBackgroundResource(R.drawable.shape_reward_tag_bg_unselected);
                    mTextView.setTextColor(Color.parseColor("#999999"));
                } else {
                    mTextView.setBackgroundResource(R.drawable.shape_reward_tag_bg_selected);
                    mTextView.setTextColor(Color.parseColor("#1f9ad4"));
                }
            }

        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The option's price is copied into the order at once; for price items reward()
                // may still replace it with the typed amount.
                adapter.setSelectedPosition(position);
                createRewardOrder.setExceptionalMoney(rewardOptions.get(position).getPrice());
                rewardCode = rewardOptions.get(position).getCode();
                adapter.notifyDataSetChanged();
                type = rewardOptions.get(position).getType();

                // A price option priced at 0 or less opens the amount field, and so does an
                // unparseable price, which getPrice turns into 0. Any other choice clears and
                // hides the field, so stale text cannot override a fixed price in reward().
                if (type == 1) {
                    if (getPrice(createRewardOrder.getExceptionalMoney()) <= 0) {
                        etPrice.setVisibility(View.VISIBLE);
                    } else {
                        etPrice.setText("");
                        etPrice.setVisibility(View.GONE);
                    }
                } else {
                    etPrice.setText("");
                    etPrice.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecycleView.setAdapter(adapter);
        initMilkMan();
    }

    /**
     * Fetches who has encouraged this milkman and draws their avatars with a count. A missing
     * milkman or party id ends the screen with a toast. Errors are only logged and non-"000" codes
     * are ignored, which leaves the area empty.
     */
    private void initMilkMan() {
        if (orderManMilk == null || TextUtils.isEmpty(orderManMilk.getPartyId())) {
            showToast("获取送奶员信息失败！");
            finish();
            return;
        }
        GetEncourageInfo getMilkManInfo = new GetEncourageInfo(orderId, orderManMilk.getPartyId(), "");
        addSubscription(GlobalRetrofit.create(MilkManEvaluateApi.class)
                .getEncourageInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, getMilkManInfo)
                .compose(RetailAppUtil.<DataResult<EncourageInfo>>applySchedulers())
                .subscribe(new Subscriber<DataResult<EncourageInfo>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<EncourageInfo> result) {
                        switch (result.msgCode) {
                            case "000":
                                encourageInfo = result.result;
                                List<String> strings = encourageInfo.getString();
                                if (strings != null && strings.size() != 0) {
                                    // Only the count digits are coloured red: 12 entries give a
                                    // red span over the first 2 characters of the label.
                                    SpannableString spHtml = new SpannableString(strings.size() + "人鼓励过");
                                    spHtml.setSpan(new ForegroundColorSpan(Color.RED), 0, String.valueOf(strings.size()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    findTv(R.id.tv_reward_count).setText(spHtml);
                                    // Caps the drawn avatars at six; the "+" label below still
                                    // uses the full size of encourageInfo.getString().
                                    if (strings.size() > 6) {
                                        strings = strings.subList(0, 6);
                                    }
                                    // Every avatar but the last; the last one shows under the count badge.
                                    LayoutInflater inflater = LayoutInflater.from(RewardActivity.this);
                                    for (int i = 0; i < strings.size() - 1; i++) {
                                        CircleImageView imageView = (CircleImageView) inflater.inflate(R.layout.item_praise, flowAvatar, false);
                                        Glide.with(RewardActivity.this)
                                                .load(AppLocalUtils.getFullImgUrl(strings.get(i)))
                                                .into(imageView);
                                        flowAvatar.addView(imageView);
                                    }
                                    // The last kept avatar sits inside an ImageTextLayout labelled
                                    // with the full total. For example, 12 entries draw 5 plain
                                    // avatars and a sixth marked "+12". With one entry the loop
                                    // draws nothing and only this layout appears.
                                    ImageTextLayout imageTextLayout = new ImageTextLayout(getApplicationContext());
                                    imageTextLayout.setText("+" + encourageInfo.getString().size());
                                    Glide.with(RewardActivity.this)
                                            .load(AppLocalUtils.getFullImgUrl(strings.get(strings.size() - 1)))
                                            .into(imageTextLayout.getmCircleImage());
                                    flowAvatar.addView(imageTextLayout);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    /**
     * Replaces the contents of the list the adapter already holds instead of assigning a new list,
     * so the following notify shows the new options.
     */
    private void fillViewWithData(OrderManmilkList result) {
        rewardOptions.clear();
        rewardOptions.addAll(getRewardOptions(result));
        adapter.notifyDataSetChanged();
    }

    /**
     * Tags each item with its kind for the type field: gifts from getVpdList become -1 and prices
     * from getPriceList become 1. Gifts are added first, so they fill the top grid positions. The
     * passed items are changed in place.
     */
    private List<Reward> getRewardOptions(OrderManmilkList result) {
        List<Reward> data = new ArrayList<>();
        for (Reward vpdList : result.getVpdList()) {
            vpdList.setType(-1);
            data.add(vpdList);
        }
        for (Reward priceList : result.getPriceList()) {
            priceList.setType(1);
            data.add(priceList);
        }
        return data;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        super.initListener();
        mButtonReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reward();
            }
        });

        InputFilter[] filters = {new EditInputFilter()};
        etPrice.setFilters(filters);
    }

    /**
     * Dispatches on the type of the last selected item. For money, non-empty typed text replaces
     * the stored price, and the result must then parse to at least 0.1. For example, a fixed
     * option of "5" with an empty field passes. A typed "0.05" is refused with a toast, and so is
     * an empty field on a zero-price option, which reads as 0.
     */
    private void reward() {
        switch (type) {
            case -1:
                rewardGiftCommit();
                break;
            case 1:
                if (!TextUtils.isEmpty(etPrice.getText().toString())) {
                    createRewardOrder.setExceptionalMoney(etPrice.getText().toString());
                }
                if (getPrice(createRewardOrder.getExceptionalMoney()) < 0.1) {
                    showToast("请至少输入0.1的金额");
                } else {

                    rewardPriceCommit();
                }
                break;
            default:
                showToast("请选择打赏方式");
                break;
        }
    }

    /**
     * Parses a price string and returns 0 when it is null or not a number, logging the exception,
     * so callers treat bad input as a zero amount.
     */
    private double getPrice(String strPrice) {
        double mPrice = 0;
        try {
            mPrice = Double.parseDouble(strPrice);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return mPrice;
    }


    /**
     * Posts the selected gift code as an encouragement for this order, with the id sent empty. On
     * "000" it toasts, broadcasts RewardSuccess on the RxBus and closes the screen. Other codes
     * show the server message and the screen stays open.
     */
    private void rewardGiftCommit() {
        AddEncourageType addEncourageType = new AddEncourageType();
        addEncourageType.setUserId(GlobalHttpConfig.UID);
        addEncourageType.setId("");
        addEncourageType.setMilkmanName(orderManMilk.getMilkmanName());
        addEncourageType.setPartyId(orderManMilk.getPartyId());
        addEncourageType.setOrderId(orderId);
        addEncourageType.setEncourageType(rewardCode);

        // Unlike the other requests, this one sets its schedulers directly: network work runs on
        // the io scheduler and callbacks on the main thread.
        addSubscription(GlobalRetrofit.create(MilkManEvaluateApi.class)
                .addEncourageType(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, addEncourageType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<String>>() {
                    @Override
                    public void onStart() {
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        LogUtils.e(e);
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<String> result) {
                        // onCompleted does nothing here, so the loading popup is dismissed in
                        // onNext and onError instead.
                        dismissLoadingPopup();
                        switch (result.msgCode) {
                            case "000":
                                showToast("打赏成功");
                                RxBus.EventBus().dispatchEvent(new RewardSuccess());
                                finish();
                                break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                }));
    }

    /**
     * Creates a reward order from createRewardOrder and, on "000", opens ReWardPayActivity with it
     * for payment. RewardSuccess is broadcast as soon as the order is created, before the payment
     * screen returns.
     */
    private void rewardPriceCommit() {
        addSubscription(GlobalRetrofit.create(MilkManEvaluateApi.class)
                .createRewardOrder(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, createRewardOrder)
                .compose(RetailAppUtil.<DataResult<RewardOrder>>applySchedulers())
                .subscribe(new Subscriber<DataResult<RewardOrder>>() {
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
                        LogUtils.e(e);
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<RewardOrder> result) {
                        switch (result.msgCode) {
                            case "000":
                                RewardOrder data = result.result;
                                // Sets the city code on the returned order before handing it to
                                // the pay screen under "commonExtraKey".
                                data.setCityCode(milkmanCityCode);
                                RxBus.EventBus().dispatchEvent(new RewardSuccess());
                                Intent intent = new Intent(RewardActivity.this, ReWardPayActivity.class);
                                intent.putExtra("commonExtraKey", data);
                                startActivityForResult(intent, 666);
                                break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 666 for request 666 closes this screen; any other return keeps it open.
        // If the amount field is visible, its amount is reset to "0". Then, if the user clears the
        // field, reward() reads 0 and refuses instead of reusing the last typed amount.
        if (requestCode == 666 && resultCode == 666) {
            finish();
        } else {
            LogUtils.e("返回");
            if (etPrice.getVisibility() == View.VISIBLE) {
                createRewardOrder.setExceptionalMoney("0");
            }
        }
    }

}
