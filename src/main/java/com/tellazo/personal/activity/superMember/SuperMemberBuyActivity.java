/*
 * Shows a super-member purchase screen. initData fetches a SuperMemberBuyConfig for the payType in
 * the Intent, fills the banner and option menu, selects the first product type and calls
 * setBuyData. setBuyData switches between a grid of periods with prices (order sign "PayMoney")
 * and a code entry row (order sign "voucher"); the pay type popup can replace the selection and
 * rerun it. The pay button either creates an order directly or, for a code, first checks it with
 * couponInfo and creates the order only after the user confirms the returned text. The fields
 * data, selectedProdType and superMemProduct carry this state between the callbacks.
 */
package com.tellazo.personal.activity.superMember;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.SuperMemberApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.SpmActivateEvent;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.model.entity.superMember.SVipCreateOrder;
import com.tellazo.personal.model.entity.superMember.SpmProdTypeVo;
import com.tellazo.personal.model.entity.superMember.SuperMemProduct;
import com.tellazo.personal.model.entity.superMember.SuperMemberBuyConfig;
import com.tellazo.personal.model.entity.superMember.SuperOrderMemberTipReq;
import com.tellazo.personal.popup.PayTypeSelectPopup;
import com.tellazo.personal.popup.ShowInfoDialogV2;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.retail.view.MyTitleLayout;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.NoScrollGridLayoutManager;
import com.tellazo.personal.view.RecyclerviewItemDecoration.GridSpacingItemDecoration;
import com.tellazo.personal.view.svipView.SuperMemberOptionMenu2;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.List;

import rx.Subscriber;

public class SuperMemberBuyActivity extends BaseActivity{

    private ImageView topImg;
    private LinearLayout flMoneyBuy;
    private TextView tvBuyType;
    private LinearLayout llBuyYear;
    private LinearLayout llBuyAmount;
    private LinearLayout llCodePay;
    private Button btnMoneyPay;
    private TextView tvPrice;
    private RecyclerView recyclerViewBuyYear;
    private TextView tvOrgPrice;
    private EditText etCode;
    private SuperMemberOptionMenu2 optionMenu;
    private TextView tvSpmAgreement;
    private MyTitleLayout title;

    /**
     * Config returned by superProductInfo; it stays null until that request succeeds, and
     * showChooseType checks for this before opening the popup.
     */
    private SuperMemberBuyConfig data;
    private List<SuperMemProduct> superMemProducts;
    /**
     * Product the order is built from. setBuyData sets it to the first product, and the grid
     * adapter overwrites it whenever it binds the selected cell, so it follows the user's tap.
     */
    private SuperMemProduct superMemProduct;
    private String orderSign;
    private ImageView imgChoosePayType;
    /**
     * Current product type. Its getOrderSign value decides which layout setBuyData shows, which
     * branch the pay button takes and which fields createOrder fills.
     */
    private SpmProdTypeVo selectedProdType;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_super_menber_buy);
        tvSpmAgreement = (TextView) findViewById(R.id.tv_spm_agreement);
        topImg = (ImageView) findViewById(R.id.top_img);
        flMoneyBuy = (LinearLayout) findViewById(R.id.fl_money_buy);
        tvBuyType = (TextView) findViewById(R.id.tv_buy_type);
        llBuyYear = (LinearLayout) findViewById(R.id.ll_buy_year);
        llBuyAmount = (LinearLayout) findViewById(R.id.ll_buy_amount);
        llCodePay = (LinearLayout) findViewById(R.id.ll_code_pay);
        btnMoneyPay = (Button) findViewById(R.id.btn_money_pay);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        recyclerViewBuyYear = (RecyclerView) findViewById(R.id.recycle_view_buy_year);
        tvOrgPrice = (TextView) findViewById(R.id.tv_org_price);
        imgChoosePayType = (ImageView) findViewById(R.id.img_choose_pay_type);
        etCode = (EditText) findViewById(R.id.et_code);
        optionMenu = (SuperMemberOptionMenu2) findViewById(R.id.option_menu);
        title = (MyTitleLayout) findViewById(R.id.title);

        imgChoosePayType.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                showChooseType();
            }
        });
    }

    /**
     * Opens PayTypeSelectPopup over the types in data with the current one marked. Picking one
     * replaces selectedProdType and rebuilds the purchase section through setBuyData. It returns
     * without showing anything until the config and a selection exist.
     */
    private void showChooseType(){
        if(data == null || data.getSpmProdTypeVo() == null || selectedProdType == null) return;
        PayTypeSelectPopup payTypeSelectPopup = new PayTypeSelectPopup();
        payTypeSelectPopup.setData(data.getSpmProdTypeVo(),selectedProdType);
        payTypeSelectPopup.setSelectListener(new PayTypeSelectPopup.SelectListener() {
            @Override
            public void onSelected(SpmProdTypeVo spmProdTypeVo) {
                selectedProdType = spmProdTypeVo;
                setBuyData();
            }
        });
        payTypeSelectPopup.show(getSupportFragmentManager(),"");
    }

    @Override
    protected void initData() {

        // payType is passed through as the last argument of superProductInfo, and titleContent
        // becomes the title bar text; both come from the launching Intent.
        String payType = getIntent().getStringExtra("payType");
        String titleContent = getIntent().getStringExtra("titleContent");
        title.setTitle(titleContent);

        addSubscription(GlobalRetrofit.create(SuperMemberApi.class).superProductInfo(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE ,LocalStoreUtil.getCurrSup(),
                "APP", "UserFunctionIntroduced" ,payType)
                .compose(RetailAppUtil.applySchedulers()).subscribe(new Subscriber<DataResult<SuperMemberBuyConfig>>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                LogUtils.e(e);
                showResultErrorAndBack();
            }

            @Override
            public void onNext(DataResult<SuperMemberBuyConfig> result) {
                // Only msgCode "000" fills the screen. Any other code shows the server message and
                // leaves through showResultMsgAndBack, much as onError leaves through
                // showResultErrorAndBack.
                switch (result.msgCode) {
                    case "000":
                        data = result.result;
                        Glide.with(getApplicationContext()).load(AppLocalUtils.getFullImgUrl(data.getImgUrl())).into(topImg);
                        optionMenu.setData(data.getSuperMemberBo());
                        optionMenu.setOnItemClickListener(new SuperMemberOptionMenu2.OnItemClickListener() {
                            @Override
                            public void onClick(ItemPages itemPages) {
                                ActionClick.click(SuperMemberBuyActivity.this,itemPages,"超级会员介绍页");
                            }
                        });
                        // The first type returned is the default selection. setBuyData must run
                        // after this assignment because it reads selectedProdType.
                        selectedProdType = data.getSpmProdTypeVo().get(0);
                        setBuyData();
                        break;
                    default:
                        showResultMsgAndBack(result);
                        break;
                }
            }
        }));
    }

    /**
     * Rebuilds the purchase section for selectedProdType. It first resets superMemProduct to the
     * config's first product, so a voucher order still carries a product id. For "PayMoney" it
     * shows a three-column grid whose adapter tracks the selected position and updates the price
     * labels. For "voucher" it shows only the code entry row. Any other order sign leaves the
     * visibility of the three sections as it was.
     */
    private void setBuyData(){

        superMemProducts= data.getSuperMemProduct();
        superMemProduct = superMemProducts.get(0);
        tvBuyType.setText(selectedProdType.getSpmProdType());

        if("PayMoney".equals(selectedProdType.getOrderSign())){
            llBuyYear.setVisibility(View.VISIBLE);
            llBuyAmount.setVisibility(View.VISIBLE);
            llCodePay.setVisibility(View.GONE);
            recyclerViewBuyYear.setLayoutManager(new NoScrollGridLayoutManager(this,3));
            recyclerViewBuyYear.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(8), false));
            final CommonAdapter<SuperMemProduct> adapter = new CommonAdapter<SuperMemProduct>(this,R.layout.item_super_product,superMemProducts) {
                @Override
                protected void convert(ViewHolder holder, final SuperMemProduct superMemProductItem, final int position) {
                    ImageView view = (ImageView) holder.getView(R.id.img_view);
                    TextView textView = (TextView) holder.getView(R.id.text_view);
                    // The label is period followed by unit with no separator, so a period "12"
                    // with unit "M" reads "12M".
                    textView.setText(superMemProductItem.getSpmProdPeriod() + superMemProductItem.getSpmProdPeriodUnit());

                    // Binding the selected cell is also where superMemProduct and the price labels
                    // change, so a tap takes effect only when notifyDataSetChanged rebinds the
                    // items.
                    if(getSelectedPosition() ==position){
                        textView.setBackgroundResource(R.mipmap.btn_select_blue);
                        superMemProduct = superMemProductItem;
                        // The promo price is used only if it is non-empty and numerically
                        // non-zero; "0.00" compares equal to ZERO and falls to the plain branch.
                        // With a promo, the list price is struck through in the default colour.
                        // Without one, only the list price shows, in the primary colour with its
                        // paint flags cleared.
                        if(!TextUtils.isEmpty(superMemProduct.getPromoPrice())
                                && new BigDecimal(superMemProduct.getPromoPrice()).compareTo(BigDecimal.ZERO)!=0){
                            tvPrice.setVisibility(View.VISIBLE);
                            tvPrice.setText("¥"+superMemProduct.getPromoPrice());
                            tvOrgPrice.setText("¥"+superMemProduct.getPrice());
                            tvOrgPrice.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
                            tvOrgPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }else{
                            tvOrgPrice.setText("¥"+superMemProduct.getPrice());
                            tvPrice.setVisibility(View.GONE);
                            tvOrgPrice.setTextColor(getResources().getColor(R.color.colorPrimary));
                            tvOrgPrice.setPaintFlags(0);
                        }
                    }else{
                        textView.setBackgroundResource(R.mipmap.btn_select_grey);
                    }
                }
            };
            // Position 0 starts selected, which matches the first product that superMemProduct was
            // reset to above.
            adapter.setSelectedPosition(0);

            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Rebinding every item moves the highlight and, through convert, the chosen
                    // product and the prices.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerViewBuyYear.setAdapter(adapter);
        }else if("voucher".equals(selectedProdType.getOrderSign())){
            llBuyYear.setVisibility(View.GONE);
            llBuyAmount.setVisibility(View.GONE);
            llCodePay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        btnMoneyPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code must be non-blank before it goes to the server check, and the order is
                // created later from the confirmation dialog. Every other sign creates the order
                // at once.
                if("voucher".equals(selectedProdType.getOrderSign())){
                    if(TextUtils.isEmpty(etCode.getText().toString().trim())){
                        showToast("请输入兑换码");
                    }else{
                        checkCouponInfo();
                    }
                }else{
                    createOrder();
                }
            }
        });
        tvSpmAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionClick.click(SuperMemberBuyActivity.this,"h5","https://assets.example/newapp/cjhyyhxy.png","会员用户协议","超级会员用户协议");
            }
        });
    }

    /**
     * Builds a SuperOrderMemberTipReq from the current type and product and posts it to
     * superOrderMemberTip. A success whose returned sign is "PayMoney" opens
     * SuperMemberPayActivity with the order. Any other success counts as an activation: it shows
     * the coupon text, closes SuperMemberAboutBuyActivity and SuperMemberMineActivity, posts
     * SpmActivateEvent on RxBus and finishes. A non-"000" code shows the server message in a
     * dialog.
     */
    public void createOrder(){
        SuperOrderMemberTipReq req = new SuperOrderMemberTipReq();
        req.setOrderSign(selectedProdType.getOrderSign());
        req.setSpmProdId(superMemProduct.getSpmProdId());
        if("PayMoney".equals(selectedProdType.getOrderSign())){
            // The amount is set to the list price and then set again by the same promo test the
            // grid uses. For example, price 199 with promo 99 sends 99, while promo "0" or empty
            // sends 199.
            req.setOrderAmount(superMemProduct.getPrice());
            if(!TextUtils.isEmpty(superMemProduct.getPromoPrice())
                    && new BigDecimal(superMemProduct.getPromoPrice()).compareTo(BigDecimal.ZERO)!=0){
                req.setOrderAmount(superMemProduct.getPromoPrice());
            }else{
                req.setOrderAmount(superMemProduct.getPrice());
            }
        }
        if("voucher".equals(selectedProdType.getOrderSign())){
            // Sends the field text as typed, without the trim that checkCouponInfo applies.
            req.setProductPromoCodeId(etCode.getText().toString());
        }
        req.setUserLoginId(GlobalHttpConfig.UID);

        addSubscription(GlobalRetrofit.create(SuperMemberApi.class).superOrderMemberTip(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN,req)
                .compose(RetailAppUtil.applySchedulers()).subscribe(new Subscriber<DataResult<SVipCreateOrder>>() {

            @Override
            public void onStart() {
                showLoadingPopup();
            }

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                dismissLoadingPopup();
            }

            @Override
            public void onNext(DataResult<SVipCreateOrder> result) {
                dismissLoadingPopup();
                switch (result.msgCode) {
                    case "000":
                        SVipCreateOrder sVipCreateOrder = result.result;
                        if("PayMoney".equals(sVipCreateOrder.getOrderSign())){
                            startActivity(SuperMemberPayActivity.class,sVipCreateOrder);
                        }else{
                            showToast("激活成功");
                            ShowInfoDialogV2.newInstance(sVipCreateOrder.getCouponText(),"确定","提示")
                                    .show(getSupportFragmentManager(),null);
                            MyApplication.app().finishActivity(SuperMemberAboutBuyActivity.class);
                            MyApplication.app().finishActivity(SuperMemberMineActivity.class);
                            RxBus.EventBus().dispatchEvent(new SpmActivateEvent());
                            finish();
                        }
                        break;
                    default:
                        ShowInfoDialogV2.newInstance(result.msgText,"确定","提示")
                                .show(getSupportFragmentManager(),null);
                        break;
                }
            }
        }));
    }

    /**
     * 兑换码
     */
    private void checkCouponInfo(){
        // Sends the trimmed code to couponInfo. On "000" the returned text appears in a
        // confirmation dialog whose after-read callback calls createOrder, so no voucher order is
        // placed unless the user goes through that dialog. Other codes show the server message,
        // and request errors are logged and passed to showError(e).
        addSubscription(GlobalRetrofit.create(SuperMemberApi.class).couponInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, etCode.getText().toString().trim())
                .compose(RetailAppUtil.applySchedulers()).subscribe(new Subscriber<DataResult<String>>() {
            @Override
            public void onStart() {
                showLoadingPopup();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
                dismissLoadingPopup();
                showError(e);
            }

            @Override
            public void onNext(DataResult<String> result) {
                dismissLoadingPopup();
                switch (result.msgCode) {
                    case "000":
                        ShowInfoDialogV2 showInfoDialogV2 = ShowInfoDialogV2.newInstance(result.result, "确定", "确认兑换");
                        showInfoDialogV2.setAfterReadInfoListener(new ShowInfoDialogV2.InfoDialogListener() {
                            @Override
                            public void afterReadInfo() {
                                createOrder();
                            }
                        });
                        showInfoDialogV2.show(getSupportFragmentManager(),null);
                        break;
                    default:
                        ShowInfoDialogV2.newInstance(result.msgText,"确定","提示")
                                .show(getSupportFragmentManager(),null);
                        break;
                }
            }
        }));
    }

    /**
     * Both loading toggles swallow any exception, such as a null from findViewById when the
     * current layout has no loading_view.
     */
    protected void showLoading(){
        try {
            findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    protected void dismissLoading(){
        try {
            findViewById(R.id.loading_view).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * 展示请求失败页面
     */
    protected  void showError(){
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
        try {
            findViewById(R.id.error_view).setVisibility(View.VISIBLE);
        }catch (Exception e){

        }
    }
    /**
     * 关闭请求失败页面
     */
    protected  void dismissError(){
        try {
            findViewById(R.id.error_view).setVisibility(View.GONE);
        }catch (Exception e){

        }
    }

}
