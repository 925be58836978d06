/*
 * Shows the coupons tied to the dietitian number received as the string extra, and lets the user
 * share or read the rules. initData builds the adapter over the data list and calls getList. The
 * CouponApi reply fills data and stores shareData, popRuleUrl and the header text. initListener
 * wires three views: the share button opens a WXSharePopup only once shareData has arrived, the
 * rule button shows popRuleUrl in a ScrollableImgPopup, and the error view retries by rerunning
 * initData.
 */
package com.tellazo.personal.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.CouponApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.ShareGift.ShareCoupon;
import com.tellazo.personal.model.entity.ShareGift.ShareGift;
import com.tellazo.personal.model.entity.ShareGift.ShareInfo;
import com.tellazo.personal.popup.ScrollableImgPopup;
import com.tellazo.personal.popup.WXSharePopup;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class DietitianShareGiftActivity extends BaseActivity {
  private ImageView mImgBanner;
  private Button mBtnShareNow;
  private Button mBtnRule;
  private TextView tvMyCoupon;
  private RecyclerView mRecycleShareList;
  private CommonAdapter<ShareCoupon> adapter;
  /**
   * Adapter backing list; getList clears and refills it in place so the adapter's reference stays
   * valid.
   */
  private List<ShareCoupon> data = new ArrayList<>();
  /**
   * Null until a successful reply arrives; the share button does nothing while it is null.
   */
  private ShareInfo shareData;
  /**
   * Rule URL taken from getPopMsg on a successful reply and handed to ScrollableImgPopup by
   * showRule.
   */
  private String popRuleUrl;

  @Override
  protected void initView() {
    setContentView(R.layout.activity_deititian_share_gift);
    mImgBanner = (ImageView) findViewById(R.id.img_banner);
    mBtnShareNow = (Button) findViewById(R.id.btn_share_now);
    mBtnRule = (Button) findViewById(R.id.btn_rule);
    tvMyCoupon = (TextView) findViewById(R.id.tv_my_coupon);
    mRecycleShareList = (RecyclerView) findViewById(R.id.recycle_share_list);
    mRecycleShareList.setLayoutManager(new LinearLayoutManager(this));
    mRecycleShareList.setNestedScrollingEnabled(true);
  }

  @Override
  protected void initData() {
    adapter = new CommonAdapter<ShareCoupon>(this, R.layout.item_share_red_pakage_detail, data) {
      @Override
      protected void convert(ViewHolder holder, ShareCoupon shareCoupon, int position) {
        ImageView imgLeft = holder.getView(R.id.img_view_left);
        ImageView imgRight = holder.getView(R.id.img_view_right);

        // Any value other than "Y", null included, gets the grey ticket images and default text
        // colour, and "Y" gets the red set. Both branches set every image and colour, so a
        // recycled row never keeps the other state.
        if (!"Y".equals(shareCoupon.getIsActivated())) {
          imgLeft.setImageResource(R.mipmap.piao_grey_left);
          imgRight.setImageResource(R.mipmap.piao_grey_right);
          ((TextView) holder.getView(R.id.package_name)).setTextColor(getResources().getColor(R.color.DefaultTxtColor));
          ((TextView) holder.getView(R.id.package_description)).setTextColor(getResources().getColor(R.color.DefaultTxtColor));
        } else {
          imgLeft.setImageResource(R.mipmap.piao_red_left);
          imgRight.setImageResource(R.mipmap.piao_red_right);
          ((TextView) holder.getView(R.id.package_name)).setTextColor(getResources().getColor(R.color.KMainRedColor));
          ((TextView) holder.getView(R.id.package_description)).setTextColor(getResources().getColor(R.color.KMainRedColor));
        }
        // Amount, promotion name and rule name are filled the same way whether or not the coupon
        // is active.
        holder.setText(R.id.tv_amount, shareCoupon.getCouponAmount())
            .setText(R.id.package_name, shareCoupon.getPromoName())
            .setText(R.id.package_description, shareCoupon.getPromoRuleName());
      }
    };
    mRecycleShareList.setAdapter(adapter);
    getList();
  }

  private void getList() {
    // Built on GlobalRetrofit.getRetrofitDev(); besides the global identifiers, it sends the zone
    // code and the dietitian number extra.
    addSubscription(GlobalRetrofit.getRetrofitDev()
        .create(CouponApi.class)
        .getDietitianCouponList(GlobalHttpConfig.PID,
            GlobalHttpConfig.UID,
            GlobalHttpConfig.TID,
            GlobalHttpConfig.PIN,
            GlobalConstants.ZONE_CODE,
            getSimpleExtraString())
        .compose(RetailAppUtil.<DataResult<ShareGift>>applySchedulers())
        .subscribe(new Subscriber<DataResult<ShareGift>>() {
          @Override
          public void onStart() {
            // Uses this activity's own loading_view helpers rather than the base class's loading
            // view.
            showLoading();
          }

          @Override
          public void onCompleted() {
            dismissLoading();
          }

          @Override
          public void onError(Throwable e) {
            // The loading view is hidden here as well, because in RxJava 1 onCompleted is not
            // called after onError.
            dismissLoading();
            LogUtils.e(e);
            showError(e);
          }

          @Override
          public void onNext(DataResult<ShareGift> result) {
            // "000" is success; other codes go to showResultMsg and leave the list, share data and
            // rule URL as they were.
            switch (result.msgCode) {
              case "000":
                data.clear();
                data.addAll(result.result.getCouponList());
                // With no coupons the RecyclerView is hidden instead of being notified, so any
                // earlier rows are not seen; with coupons it is shown and refreshed.
                if (data == null || data.size() == 0) {
                  mRecycleShareList.setVisibility(View.GONE);
                } else {
                  mRecycleShareList.setVisibility(View.VISIBLE);
                  adapter.notifyDataSetChanged();
                }
                // All three values are read from the same reply on every success, so a retry also
                // refreshes the share payload, the rule URL and the header text.
                shareData = result.result.getShareInfo();
                popRuleUrl = result.result.getPopMsg();
                tvMyCoupon.setText(result.result.getGetDietitianText());
                break;
              default:
                showResultMsg(result);
                break;
            }
          }
        })
    );
  }


  @Override
  protected void initListener() {
    super.initListener();
    mBtnShareNow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (shareData != null) {
          final ShareUtils shareUtils = ShareUtils.getInstance();
          WXSharePopup sharePopup = new WXSharePopup();
          sharePopup.setShareListenner(new WXSharePopup.ShareListenner() {
            @Override
            public void onShare(int type) {
              // Type 2 calls weChatShareTalk and type 4 calls weChatShareFd, both with the same
              // title, description, URL and icon; any other type does nothing.
              switch (type) {
                case 2:
                  shareUtils.weChatShareTalk(shareData.getShareTitle(),
                      shareData.getShareDesc(),
                      shareData.getShareUrl(),
                      shareData.getShareIconUrl(),
                      MyApplication.app());
                  break;
                case 4:
                  shareUtils.weChatShareFd(shareData.getShareTitle(),
                      shareData.getShareDesc(),
                      shareData.getShareUrl(),
                      shareData.getShareIconUrl(),
                      MyApplication.app());
                  break;
              }
            }
          });
          sharePopup.show(getSupportFragmentManager(), "");
        }
      }

    });
    findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retry hides the error view and reruns initData, which builds a new adapter over the same
        // data list and repeats getList.
        dismissError();
        initData();
      }
    });
    mBtnRule.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showRule();
      }
    });
  }

  private void showRule() {
    ScrollableImgPopup popup = ScrollableImgPopup.newInstance(popRuleUrl);
    popup.show(getSupportFragmentManager(), "");
  }

  /**
   * These helpers look the view up by id on each call and only change its visibility.
   */
  private void showLoading() {
    findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
  }

  private void dismissLoading() {
    findViewById(R.id.loading_view).setVisibility(View.GONE);
  }

  private void showError() {
    findViewById(R.id.error_view).setVisibility(View.VISIBLE);
  }

  private void dismissError() {
    findViewById(R.id.error_view).setVisibility(View.GONE);
  }
}
