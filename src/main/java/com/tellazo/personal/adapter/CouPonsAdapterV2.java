/*
 * Shows coupons in a RecyclerView as cards whose look and tap behavior depend on two flags fixed
 * at construction. In choosing mode (available and not the user's own), tapping a card publishes a
 * selection event on the event bus. For percentage coupons it first makes a server round-trip,
 * which replaces the coupon's amount. In the user's own available list, a use button follows the
 * coupon's configured action or else opens the main screen; unavailable coupons are drawn gray
 * without it. The setters for city code, item sequence ID, entry point and type should run before
 * a card is tapped, since the click handlers read those fields at tap time.
 */
package com.tellazo.personal.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.ViewHolder.CouPonsVHV2;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.activity.ChooseCouponActivity;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.api.CouponApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.ConponSelectEvent;
import com.tellazo.personal.model.Event.NoProductEvent;
import com.tellazo.personal.model.HttpReqBody.SelectPromoCouponReq;
import com.tellazo.personal.model.entity.Coupon;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.utils.TextViewUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import rx.Subscriber;

public class CouPonsAdapterV2 extends RecyclerView.Adapter<CouPonsVHV2> {
    /**
     * Backing list, read by position on every bind; getItemCount returns its size directly.
     */
    private ArrayList<Coupon> coupons;
    private LayoutInflater mLayoutInflater;
    /**
     * Combined with isMyCoupon, this gives three modes: choosing (available, not mine), my coupons
     * with a use button (available, mine) and gray cards (not available).
     */
    private boolean isAvailableCouPons;
    private boolean isMyCoupon;

    private String cityCode; //城市编码
    private String itemSeqId; //商品序列号
    private String productPromoCode; //选择的优惠券ID
    /**
     * Sent as the operation type of the discount request.
     */
    private String from; //请求入口
    /**
     * Passed unchanged into each ConponSelectEvent this adapter dispatches.
     */
    private int type;
    private RxBus mRxBus;

    /**
     * Needed as a BaseActivity, not a plain context, for the loading popup, addSubscription and
     * ActionClick navigation.
     */
    private BaseActivity mContext;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setItemSeqId(String itemSeqId) {
        this.itemSeqId = itemSeqId;
    }

    public void setProductPromoCode(String productPromoCode) {
        this.productPromoCode = productPromoCode;
    }

    public CouPonsAdapterV2(ArrayList<Coupon> coupons, boolean isAvailableCouPons, boolean isMyCoupon, BaseActivity mContext) {
        this.coupons = coupons;
        mLayoutInflater = LayoutInflater.from(MyApplication.app());
        this.isAvailableCouPons = isAvailableCouPons;
        this.isMyCoupon = isMyCoupon;
        this.mContext = mContext;
        mRxBus = RxBus.EventBus();
    }

    @Override
    public CouPonsVHV2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_user_my_coupon_v2, parent, false);
        return new CouPonsVHV2(itemView);
    }

    @Override
    public void onBindViewHolder(CouPonsVHV2 holder, int position) {
        // Card height keeps a 195:720 ratio to the screen width minus 20dp. For a 1080px screen at
        // density 3, width is 1080 - 60 = 1020 and height is 1020 * 195 / 720 = 276 after integer
        // division.
        int width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(20);
        int height = width * 195 / 720;
        LinearLayout relativeLayout = holder.getRlText();
        ViewGroup.LayoutParams lp = relativeLayout.getLayoutParams();
        lp.height = height;
        relativeLayout.setLayoutParams(lp);
        final Coupon coupon = coupons.get(position);
        if (coupon != null) {
            // Percentage coupons append the discount suffix and shrink only that last character,
            // so 8.5 renders with the suffix at 12dp. Money coupons put the currency sign in front
            // and shrink only index 0.
            if (("percentage").equals(coupon.getDiscountType())) {
                SpannableString spannableString = new SpannableString(coupon.getPromoMoney() + "折");
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(12));
                spannableString.setSpan(absoluteSizeSpan, spannableString.length() - 1, spannableString.length(),
                        SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.getTvAmount().setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString("¥" + coupon.getPromoMoney());
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(12));
                spannableString.setSpan(absoluteSizeSpan, 0, 1,
                        SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.getTvAmount().setText(spannableString);
            }
            holder.getTvDate().setText(coupon.getPromoDate());
            holder.getTvPromoDescribe().setText(coupon.getPromoDescribe());
            holder.tvRuleDetail.setText(coupon.getPromoRuleText());
            // Only choosing mode hides the use button and makes the background image the tap
            // target.
            if (!isMyCoupon && isAvailableCouPons) {
                holder.getBtnUse().setVisibility(View.INVISIBLE);
                holder.getImageBg().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fixed-amount coupons are selected at once, together with the current
                        // ChooseCouponActivity.couponIndex. Percentage coupons first ask the
                        // server for the resulting discount.
                        if (!("percentage".equals(coupon.getDiscountType()))) {
                            mRxBus.dispatchEvent(new ConponSelectEvent(coupon, ChooseCouponActivity.couponIndex, type));
                        } else {
                            //如果选的是可使用的优惠券,去选择全场折扣接口
                            SelectPromoCouponReq req = new SelectPromoCouponReq();
                            req.setCityCode(cityCode);
                            req.setItemSeqId(itemSeqId);
                            req.setOperType(from);
                            req.setProductPromoCode(coupon.getPromoId());

                            // The loading popup opens when the request is subscribed and closes on
                            // completion or on error. A failed request therefore leaves no popup
                            // and dispatches no event.
                            Subscriber<DataResult<String>> observableSubscriber = new Subscriber<DataResult<String>>() {
                                @Override
                                public void onStart() {
                                    mContext.showLoadingPopup();
                                }

                                @Override
                                public void onCompleted() {
                                    mContext.dismissLoadingPopup();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    mContext.dismissLoadingPopup();
                                }

                                @Override
                                public void onNext(DataResult<String> entity) {
                                    // Only message code 000 counts as success. The result string
                                    // overwrites the coupon's promoMoney before the event is sent,
                                    // so the receiver gets the server-computed amount. Any other
                                    // code is ignored and nothing is dispatched.
                                    switch (entity.msgCode) {
                                        case "000":
                                            coupon.setPromoMoney(entity.result);
                                            mRxBus.dispatchEvent(new ConponSelectEvent(coupon, ChooseCouponActivity.couponIndex, type));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };

                            // The request carries the GlobalHttpConfig identity values plus the
                            // built body, uses applySchedulers for its threading, and is
                            // registered with the activity through addSubscription.
                            mContext.addSubscription(GlobalRetrofit.create(CouponApi.class)
                                    .selectPromoCoupon(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, req)
                                    .compose(RetailAppUtil.<DataResult<String>>applySchedulers())
                                    .subscribe(observableSubscriber));
                        }
                    }
                });
            }
            if (isAvailableCouPons) {
                // A null promoTypes skips both the color styling and the use button. A value other
                // than the three colors skips only the styling and background image.
                if (coupon.getPromoTypes() != null) {
                    switch (coupon.getPromoTypes()) {
                        case "red"://红色
                            // The three color cases pass the same numeric arguments and differ
                            // only in tag color and background image.
                            TextViewUtils.titleTipUtils(mContext, holder.getTvContent(), coupon.getPromoType(),
                                    coupon.getPromoName(), 10, 14, DensityUtil.dp2px(8),
                                    MyApplication.app().getResources().getColor(R.color.red),
                                    MyApplication.app().getResources().getColor(R.color.colorWhiterPure));
                            holder.getImageBg().setImageResource(R.mipmap.coupon_hong);
                            break;
                        case "blue"://蓝色
                            TextViewUtils.titleTipUtils(mContext, holder.getTvContent(), coupon.getPromoType(),
                                    coupon.getPromoName(), 10, 14, DensityUtil.dp2px(8),
                                    MyApplication.app().getResources().getColor(R.color.couponBlue),
                                    MyApplication.app().getResources().getColor(R.color.colorWhiterPure));
                            holder.getImageBg().setImageResource(R.mipmap.coupon_lan);
                            break;
                        case "green"://绿色
                            TextViewUtils.titleTipUtils(mContext, holder.getTvContent(), coupon.getPromoType(),
                                    coupon.getPromoName(), 10, 14, DensityUtil.dp2px(8),
                                    MyApplication.app().getResources().getColor(R.color.couponGreen),
                                    MyApplication.app().getResources().getColor(R.color.colorWhiterPure));
                            holder.getImageBg().setImageResource(R.mipmap.coupon_lv);
                            break;
                    }
                    // The use button only becomes visible here, when the coupon is available,
                    // belongs to the user and has a non-null promoTypes.
                    if (isMyCoupon) {
                        holder.getBtnUse().setVisibility(View.VISIBLE);
                        holder.getBtnUse().setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The analytics call is wrapped so a tracking failure is only
                                // logged and cannot stop the navigation below.
                                try {
                                    ZhugeSDK.getInstance().track(MyApplication.app(), "点击立即使用优惠券");
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                                // A coupon with a configured action opens it through ActionClick.
                                // Otherwise a NoProductEvent is published and the main screen is
                                // started. That start needs FLAG_ACTIVITY_NEW_TASK because it is
                                // launched from the application context, not an activity.
                                if ((coupon.getPromoUrlPo() != null) && (coupon.getPromoUrlPo().getAction() != null)) {
                                    ActionClick.click(mContext, coupon.getPromoUrlPo().getAction(), coupon.getPromoUrlPo().getActionUrl(), coupon.getPromoUrlPo().getActionText(), "我的优惠券");
                                } else {
                                    mRxBus.dispatchEvent(new NoProductEvent());
                                    //直接跳转首页
                                    Intent goHome = new Intent(MyApplication.app(), MainActivity.class);
                                    goHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MyApplication.app().startActivity(goHome);
                                }
                            }
                        });
                    }
                }
            } else {
                // Unavailable coupons get the gray tag and background with no use button; this
                // call converts the 8 with sp2px, while the colored cases use dp2px.
                TextViewUtils.titleTipUtils(mContext, holder.getTvContent(), coupon.getPromoType(),
                        coupon.getPromoName(), 10, 14, DensityUtil.sp2px(8),
                        MyApplication.app().getResources().getColor(R.color.KGrayConponColor),
                        MyApplication.app().getResources().getColor(R.color.colorWhiterPure));
                holder.getImageBg().setImageResource(R.mipmap.coupon_hui);
                holder.getBtnUse().setVisibility(View.INVISIBLE);
            }
            // Cards without rule text hide the rule toggle. Otherwise each tap flips ll2 between
            // VISIBLE and GONE, starting from whatever state the holder currently has.
            if (TextUtils.isEmpty(coupon.getPromoRuleText())){
                holder.getTvRule().setVisibility(View.GONE);
            }else {
                holder.getTvRule().setVisibility(View.VISIBLE);
                holder.getTvRule().setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if (holder.ll2.getVisibility()==View.GONE){
                            holder.ll2.setVisibility(View.VISIBLE);
                        }else {
                            holder.ll2.setVisibility(View.GONE);
                        }
                    }
                });
                // The detail link appears only when a rules image URL exists and opens that URL as
                // an h5 action. Its action text falls back to null when the coupon has no
                // promoUrlPo.
                if (TextUtils.isEmpty(coupon.getPromoRulesImg())){
                    holder.tvToRuleDetail.setVisibility(View.GONE);
                }else {
                    holder.tvToRuleDetail.setVisibility(View.VISIBLE);
                    holder.tvToRuleDetail.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String actionText = coupon.getPromoUrlPo() != null ? coupon.getPromoUrlPo().getActionText() : null;
                            ActionClick.click(mContext, "h5", coupon.getPromoRulesImg(), actionText, "我的优惠券点击活动详情");
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }
}
