/*
 * Shows a member's birthday-bonus page and lets the member claim the coupon. initData subscribes
 * once to the RxBus for FillBirthdayEvent, then requests the bonus data. fillViewWithData loads
 * two images, wires the claim button, and for each of four known birthstate values shows one panel
 * and hides the rest. getPromo posts the claim and, on "000", reloads through initData so the
 * panels reflect the new state. The fill-birthday button opens SettingsPersonActivity, and a
 * FillBirthdayEvent from there also reloads the page.
 */
package com.tellazo.personal.activity.superMember;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.activity.SettingsPersonActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.SuperMemberApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.FillBirthdayEvent;
import com.tellazo.personal.model.entity.superMember.SuperMemBirthdayMoney;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.OnClickListener;
import com.tellazo.personal.utils.RxBus;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 生日福利
 */
public class SuperMemberBirthdayActivity extends BaseActivity {

    private ImageView imgGradeRule; // 等级权益,优惠券图片
    private TextView textOptionTitle; // 标题
    private ImageView imgBirthdayAbout; // 关于生日礼包,活动描述图片
    private ImageView imgBirthdayPromo; // 生日优惠券图片
    /**
     * Visible only when birthstate is "unclaimed"; holds btnGetBirthday.
     */
    private LinearLayout llUnclaimed; // 未领取 布局
    private Button btnGetBirthday; // 去领取生日礼包 按钮
    private LinearLayout llAlreadyReceived; // 已领取布局
    /**
     * Visible only when birthstate is "expired".
     */
    private ImageView imgViewNoPromo; // 无优惠券布局
    private LinearLayout llNotFilled; // 请完善生日信息 布局
    private Button btnFillBirthday; // 去完善生日信息 按钮
    /**
     * Set on the first initData call, so reloads from events or a successful claim add no further
     * bus subscriptions.
     */
    private boolean busSubscribed; // 是否已订阅 FillBirthdayEvent

    @Override
    protected void initView() {
        setContentView(R.layout.activity_super_member_birthday);

        imgGradeRule = (ImageView) findViewById(R.id.img_grade_rule);
        textOptionTitle = (TextView) findViewById(R.id.text_option_title);
        imgBirthdayAbout = (ImageView) findViewById(R.id.img_birthday_about);
        imgBirthdayPromo = (ImageView) findViewById(R.id.img_birthday_promo);
        llUnclaimed = (LinearLayout) findViewById(R.id.ll_unclaimed);
        btnGetBirthday = (Button) findViewById(R.id.btn_get_birthday);
        llAlreadyReceived = (LinearLayout) findViewById(R.id.ll_alreadyReceived);
        imgViewNoPromo = (ImageView) findViewById(R.id.img_view_no_promo);
        llNotFilled = (LinearLayout) findViewById(R.id.ll_not_filled);
        btnFillBirthday = (Button) findViewById(R.id.btn_fill_birthday);

        // The title is fixed here rather than taken from the response.
        textOptionTitle.setText("生日红包");

        btnFillBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SettingsPersonActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        if (!busSubscribed) {
            busSubscribed = true;
            // Reacts only to FillBirthdayEvent and ignores other bus objects; the re-entered
            // initData skips this block because busSubscribed is already true.
            addSubscription(RxBus.EventBus().EventDispatcher().subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    if (o instanceof FillBirthdayEvent) {
                        initData();
                    }
                }
            }));
        }
        // Passes "UserBirthdayBonus" and "Y" or "N" from LocalStoreUtil.isSuperMem along with the
        // global credentials, zone and current sup.
        addSubscription(GlobalRetrofit.create(SuperMemberApi.class).getSuperMemBirthdayMoney(
                GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                GlobalConstants.ZONE_CODE,
                LocalStoreUtil.getCurrSup(),
                "APP",
                "UserBirthdayBonus",
                LocalStoreUtil.isSuperMem() ? "Y":"N"
                )
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new Subscriber<DataResult<SuperMemBirthdayMoney>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, leaving the panels as the layout or the previous load
                    // set them.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DataResult<SuperMemBirthdayMoney> result) {
                        switch (result.msgCode) {
                            case "000":
                                fillViewWithData(result.result);
                                break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                }));
    }

    private void fillViewWithData(SuperMemBirthdayMoney result) {
        // A null body leaves every view untouched.
        if (result != null) {
            Glide.with(getApplicationContext()).load(AppLocalUtils.getFullImgUrl(result.getImgUserContentBo().getImgUrl())).placeholder(R.mipmap.product_default_s).into(imgGradeRule);
            Glide.with(getApplicationContext()).load(AppLocalUtils.getFullImgUrl(result.getInstructionsUrl())).placeholder(R.mipmap.product_default_s).into(imgBirthdayAbout);
            // The listener is replaced on each load and captures that load's result, so a claim
            // uses the promo actionUrl from the most recent load.
            btnGetBirthday.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPromo(result.getImgPromoBo().getActionUrl());
                }
            });
            // Example: "notFilled" shows only llNotFilled, whose button leads to settings; an
            // unknown state falls to default and keeps the visibility set before.
            switch (result.getBirthstate()) {
                case "unclaimed":
                    llUnclaimed.setVisibility(View.VISIBLE);
                    llAlreadyReceived.setVisibility(View.GONE);
                    llNotFilled.setVisibility(View.GONE);
                    imgViewNoPromo.setVisibility(View.GONE);
                    break;
                case "alreadyReceived":
                    llUnclaimed.setVisibility(View.GONE);
                    llAlreadyReceived.setVisibility(View.VISIBLE);
                    llNotFilled.setVisibility(View.GONE);
                    imgViewNoPromo.setVisibility(View.GONE);
                    break;
                case "notFilled":
                    llUnclaimed.setVisibility(View.GONE);
                    llAlreadyReceived.setVisibility(View.GONE);
                    llNotFilled.setVisibility(View.VISIBLE);
                    imgViewNoPromo.setVisibility(View.GONE);
                    break;
                case "expired":
                    llUnclaimed.setVisibility(View.GONE);
                    llAlreadyReceived.setVisibility(View.GONE);
                    llNotFilled.setVisibility(View.GONE);
                    imgViewNoPromo.setVisibility(View.VISIBLE);
                    break;
                default:break;
            }
        }
    }

    private void getPromo(String actionUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", GlobalConstants.ZONE_CODE);
        map.put("equipmentNo", AppLocalUtils.getDeviceId(this));
        map.put("userLoginId", GlobalHttpConfig.UID);
        // The promo's actionUrl is sent as promoId, together with the city code, device id and
        // user id.
        map.put("promoId", actionUrl);
        addSubscription(GlobalRetrofit.create(SuperMemberApi.class).getMilkCoupon(
                GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                map
        )
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new Subscriber<DataResult<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DataResult<Object> result) {
                        // Only "000" shows the success message and reloads through initData to
                        // fetch the new birthstate.
                        switch (result.msgCode) {
                            case "000":
                                showMsg("领取成功！");
                                initData();
                                break;
                            default:
                                break;
                        }
                        // showResultMsg runs for every reply, including after the success message
                        // on "000".
                        showResultMsg(result);
                    }
                }));
    }
}
