/*
 * Shows one subscription product and lets the user build a delivery plan, then add it to the cart
 * or buy it. initData reads the product id, subscribes to volume changes and calls loadProduct.
 * showProduct builds mProductSendModeInfo from the product's shipping information;
 * loadDeliverMethods and freshDeliverDate then settle the delivery mode and default dates, while
 * refreshMyAdd and loadStreetSuppliers load the address and suppliers. mProductSendModeInfo is the
 * shared plan: the send-mode popup, the calendar popup, addToCart and buyNow read or replace it.
 * Every request is registered with addSubscription and passes through applySchedulers, and a
 * result counts only when msgCode is "000".
 */
package com.tellazo.personal.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.DetailImgAdapter;
import com.tellazo.personal.api.CouponApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.OperateOrderApi;
import com.tellazo.personal.api.ProductHttp;
import com.tellazo.personal.api.ShopCartApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.SupplierChangedEvent;
import com.tellazo.personal.model.Event.VolChangeEvent;
import com.tellazo.personal.model.HttpReqBody.GetDeliverMethodListByNameReq;
import com.tellazo.personal.model.HttpReqBody.GetProductPromoCode;
import com.tellazo.personal.model.HttpReqBody.QuikBuyInfo;
import com.tellazo.personal.model.HttpReqBody.RequestDeliverTimeStamp;
import com.tellazo.personal.model.entity.AddrInfo;
import com.tellazo.personal.model.entity.ConfirmOrderInfos;
import com.tellazo.personal.model.entity.DeliverMethod;
import com.tellazo.personal.model.entity.DeliverTimeStamp;
import com.tellazo.personal.model.entity.ProductDetail;
import com.tellazo.personal.model.entity.ProductSendInfo;
import com.tellazo.personal.model.entity.ShowCalendarPara;
import com.tellazo.personal.model.entity.Shippinginformation;
import com.tellazo.personal.model.entity.Supplier;
import com.tellazo.personal.popup.CalendarPopup;
import com.tellazo.personal.popup.CreateAddressPopup;
import com.tellazo.personal.popup.DialogPopupHelper;
import com.tellazo.personal.popup.OrderSendModePopupV2;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.retail.retailUtils.RetailConstant;
import com.tellazo.personal.utils.DateFormatUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.NetUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.ProductDetailUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.TopView;
import com.bumptech.glide.Glide;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

import java.util.ArrayList;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * A product of the subscription shop (extras productId and from): pictures, price, the delivery
 * plan (mode, quantity, dates: OrderSendModePopupV2 and CalendarPopup), the delivery address and
 * the street's suppliers, a claimable coupon, add to cart and buy now (→ QuikBuyInfoActivity).
 */
public class ProductDetailActivity extends BaseActivity {
    /**
     * Taken from the intent, then replaced when a VolChangeEvent arrives and again by the id of
     * each product that showProduct displays.
     */
    private String productId;
    /**
     * Used only for the analytics event in initData.
     */
    private String from;
    private ProductHttp productHttp;
    /**
     * null until the first successful load. The share, coupon, send-mode and purchase handlers
     * check it before use.
     */
    private ProductDetail productDetail;
    /**
     * The plan sent to the cart and order APIs. showProduct rebuilds it for each product and
     * carries over only contactMechId; the popups replace it with their own object.
     */
    private ProductSendInfo mProductSendModeInfo;
    /**
     * Delivery modes for the current product. loadDeliverMethods refills this same list instance,
     * and selectedMethod and showCalendar search it by rule id.
     */
    private ArrayList<DeliverMethod> deliverMethods = new ArrayList<>();
    /**
     * The address found by refreshMyAdd, or null when logged out or when the user has none. buyNow
     * requires it, and tapping the address row offers to create one while it is null.
     */
    private AddrInfo currentAddress;
    /**
     * Suppliers serving the address's street. The supplier row works as a picker only when the
     * list has two or more entries.
     */
    private ArrayList<Supplier> streetSuppliers = new ArrayList<>();
    /**
     * The most recently opened send-mode popup, kept so that date updates can refresh it. It is
     * null until the popup is first opened.
     */
    private OrderSendModePopupV2 orderSendModePopup;
    /**
     * Recreated for each product shown, and used by onPause to reach the video player.
     */
    private DetailImgAdapter detailImgAdapter;

    private ImageView imgBanner;
    private ImageView imgShare;
    private TextView tvProductName;
    private TextView tvProductDesc;
    private TextView tvProductPrice;
    private TextView tvCoupon;
    private TextView tvSendMode;
    private TextView tvAddress;
    private TextView tvSupplier;
    private RecyclerView rclDetail;
    private ImageView imgShopCart;
    private TextView tvCartNum;
    private Button btnAddCart;
    private Button btnBuyNow;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_product_detail);
        imgBanner = (ImageView) findViewById(R.id.img_product_banner);
        imgShare = (ImageView) findViewById(R.id.img_product_share);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvProductDesc = (TextView) findViewById(R.id.tv_product_desc);
        tvProductPrice = (TextView) findViewById(R.id.tv_product_price);
        tvCoupon = (TextView) findViewById(R.id.tv_product_coupon);
        tvSendMode = (TextView) findViewById(R.id.tv_product_send_mode);
        tvAddress = (TextView) findViewById(R.id.tv_product_address);
        tvSupplier = (TextView) findViewById(R.id.tv_product_supplier);
        rclDetail = (RecyclerView) findViewById(R.id.rcl_product_detail);
        imgShopCart = (ImageView) findViewById(R.id.img_product_shop_cart);
        tvCartNum = (TextView) findViewById(R.id.tv_product_cart_num);
        btnAddCart = (Button) findViewById(R.id.btn_product_add_cart);
        btnBuyNow = (Button) findViewById(R.id.btn_product_buy_now);
        rclDetail.setLayoutManager(new LinearLayoutManager(this));
        // Turns off nested scrolling for the detail list.
        rclDetail.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        productId = getIntent().getStringExtra("productId");
        from = getIntent().getStringExtra("from");
        productHttp = GlobalRetrofit.create(ProductHttp.class);
        // Analytics errors are logged and never stop the page from loading.
        try {
            JSONObject obj = new JSONObject();
            obj.put("来源", from);
            obj.put("产品ID", productId);
            ZhugeSDK.getInstance().track(MyApplication.app(), "进入产品详情", obj);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // Another volume chosen in the delivery popup opens that product here.
        addSubscription(RxBus.EventBus().EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof VolChangeEvent) {
                    productId = ((VolChangeEvent) o).productId;
                    loadProduct();
                }
            }
        }));
        // Runs after the subscription is in place, so a volume change during the first load is not
        // missed.
        loadProduct();
    }

    @Override
    protected void initListener() {
        tvSendMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendModePopup();
            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is asked to log in. When an address is already shown, the tap
                // does nothing.
                if (TextUtils.isEmpty(GlobalHttpConfig.UID)) {
                    DialogPopupHelper.showLoginPopup(ProductDetailActivity.this);
                } else if (currentAddress == null) {
                    CreateAddressPopup.newInstance().show(getSupportFragmentManager(), "createAddress");
                }
            }
        });
        tvSupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSupplier();
            }
        });
        tvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPromoCode();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is offered only when the product has at least one banner picture.
                if (productDetail != null && productDetail.productBanner != null && !productDetail.productBanner.isEmpty()) {
                    ProductDetailUtils.showSharePopup(ProductDetailActivity.this, productDetail, null);
                }
            }
        });
        imgShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ShopCartActivity.class);
            }
        });
        btnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
        btnBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyNow();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the badge each time the page comes back, so cart changes made elsewhere, such as
        // on ShopCartActivity, are shown.
        refreshCartNum();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses any video playing in the detail list when the page leaves the foreground.
        if (detailImgAdapter != null && detailImgAdapter.getmAliyunVodPlayerView() != null) {
            detailImgAdapter.getmAliyunVodPlayerView().pause();
        }
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    /**
     * Returns the live plan rather than a copy, so a caller's changes affect what addToCart and
     * buyNow send.
     */
    public ProductSendInfo getmProductSendModeInfo() {
        return mProductSendModeInfo;
    }

    /**
     * Returns the same list that loadDeliverMethods refills.
     */
    public ArrayList<DeliverMethod> getDeliverMethods() {
        return deliverMethods;
    }

    public ProductHttp getProductHttp() {
        return productHttp;
    }

    /**
     * Loads the user's most recent address in this city (after a login or a new address) and the
     * suppliers of its street.
     */
    public void refreshMyAdd() {
        // Without a login, the address and suppliers are cleared and the row asks the user to log
        // in; no request is made.
        if (TextUtils.isEmpty(GlobalHttpConfig.UID)) {
            currentAddress = null;
            streetSuppliers.clear();
            tvAddress.setText(R.string.product_detail_login_for_address);
            return;
        }
        // Sends the supplier id saved as "currentSup" by switchSupplier, or an empty string when
        // none is saved, together with the city code.
        addSubscription(productHttp.getRecentUsedAddress(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, cityCode(), PrefUtil.getString("currentSup", ""))
                .compose(RetailAppUtil.<DataResult<ArrayList<AddrInfo>>>applySchedulers())
                .subscribe(new Subscriber<DataResult<ArrayList<AddrInfo>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<ArrayList<AddrInfo>> result) {
                        if ("000".equals(result.msgCode) && result.result != null && !result.result.isEmpty()) {
                            // Only the first address in the result is used.
                            currentAddress = result.result.get(0);
                            // Copies the address id into the plan. After loadProduct the plan
                            // already exists here, because showProduct runs before refreshMyAdd.
                            if (mProductSendModeInfo != null) {
                                mProductSendModeInfo.contactMechId = currentAddress.contactMechId;
                            }
                            tvAddress.setText(currentAddress.toName + "  " + currentAddress.mobile + "\n"
                                    + nonNull(currentAddress.county) + nonNull(currentAddress.street) + nonNull(currentAddress.address));
                            // Suppliers depend on the address's street code, so they are loaded
                            // only once an address has been found.
                            loadStreetSuppliers();
                        } else {
                            // With no address or a failing msgCode, the address and suppliers are
                            // cleared so the supplier picker turns off.
                            currentAddress = null;
                            streetSuppliers.clear();
                            tvAddress.setText(R.string.product_detail_add_address);
                        }
                    }
                }));
    }

    private void loadProduct() {
        addSubscription(productHttp.getProductDetailById(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, productId)
                .compose(RetailAppUtil.<DataResult<ProductDetail>>applySchedulers())
                .subscribe(new Subscriber<DataResult<ProductDetail>>() {
                    @Override
                    public void onStart() {
                        // The loading popup covers the request and is dismissed on completion or
                        // on error.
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
                    public void onNext(DataResult<ProductDetail> result) {
                        if ("000".equals(result.msgCode) && result.result != null) {
                            showProduct(result.result);
                            // Called after showProduct so the new plan exists to receive the
                            // address's contactMechId.
                            refreshMyAdd();
                        } else {
                            // Any other msgCode is handed to showResultMsgAndBack.
                            showResultMsgAndBack(result);
                        }
                    }
                }));
    }

    /**
     * Shows a product (loaded, or switched to another supplier) and starts its delivery plan from
     * the product's default shipping information.
     */
    private void showProduct(ProductDetail detail) {
        productDetail = detail;
        productId = detail.productId;
        tvProductName.setText(detail.productName);
        tvProductDesc.setText(nonNull(detail.productDesc));
        // When prices is null, the price text is empty.
        tvProductPrice.setText(detail.prices == null ? "" : "¥" + detail.prices.defaultPrice);
        tvSupplier.setText(nonNull(detail.supplierName));
        if (!TextUtils.isEmpty(detail.productPromoId)) {
            tvCoupon.setVisibility(View.VISIBLE);
            // Uses the server's promo text if there is one, otherwise the generic get-coupon
            // label.
            tvCoupon.setText(TextUtils.isEmpty(detail.promoText) ? getString(R.string.product_detail_get_coupon) : detail.promoText);
        } else {
            tvCoupon.setVisibility(View.GONE);
        }
        // Uses the first banner picture, or guessImgUrl when there is none; either one is appended
        // to IMG_URL_BASE.
        String banner = detail.productBanner != null && !detail.productBanner.isEmpty()
                ? detail.productBanner.get(0).productUrl : detail.guessImgUrl;
        Glide.with(MyApplication.app())
                .load(GlobalConstants.IMG_URL_BASE + banner)
                .placeholder(R.mipmap.product_default_x)
                .error(R.mipmap.product_default_x)
                .into(imgBanner);
        detailImgAdapter = new DetailImgAdapter(this, detail.productDetails == null
                ? new ArrayList<ProductDetail.ProductDetails>() : detail.productDetails);
        rclDetail.setAdapter(detailImgAdapter);

        ProductSendInfo info = new ProductSendInfo();
        info.productId = detail.productId;
        info.cityCode = cityCode();
        // The quantity defaults to 1. It stays 1 when the shipping value is missing or not a
        // number: "2" gives 2, while "" or null throws and falls back to 1.
        info.unitQuantity = 1;
        // Only the address id carries over to a new product; the mode, dates and quantity start
        // again from this product's shipping data.
        if (mProductSendModeInfo != null) {
            info.contactMechId = mProductSendModeInfo.contactMechId;
        }
        Shippinginformation shipping = detail.shippingInformation;
        if (shipping != null) {
            // A non-empty DelectCrmId takes priority over CrmRuleId as the starting mode id.
            info.shipModuleId = TextUtils.isEmpty(shipping.getDelectCrmId()) ? shipping.getCrmRuleId() : shipping.getDelectCrmId();
            info.shipModuleName = shipping.getCrmName();
            info.shipModuleType = shipping.getCrmRuleType();
            info.startDate = shipping.getDeliveryStartDate();
            info.endate = shipping.getDeliveryEndDate();
            try {
                info.unitQuantity = Integer.parseInt(shipping.getUnitQuantity());
            } catch (Exception e) {
                info.unitQuantity = 1;
            }
        }
        // Module "1" delivers on days the user picks; the others start with next month.
        info.inteval = "1".equals(info.shipModuleId) ? "SXD" : "nextOne";
        // The plan is shown at once from the shipping data. loadDeliverMethods and
        // freshDeliverDate may then replace the mode and dates when the server answers.
        mProductSendModeInfo = info;
        showSendInfo();
        loadDeliverMethods();
    }

    private void loadDeliverMethods() {
        GetDeliverMethodListByNameReq req = new GetDeliverMethodListByNameReq();
        // Without shippingInformation, the request is sent without a DelectCrmId or default mode.
        if (productDetail.shippingInformation != null) {
            req.setDelectCrmId(productDetail.shippingInformation.getDelectCrmId());
            req.setDefaultMode(productDetail.shippingInformation.getDefaultMode());
        }
        addSubscription(productHttp.getDeliverMethodListByName(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, req)
                .compose(RetailAppUtil.<DataResult<ArrayList<DeliverMethod>>>applySchedulers())
                .subscribe(new Subscriber<DataResult<ArrayList<DeliverMethod>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<ArrayList<DeliverMethod>> result) {
                        // A failing msgCode leaves the previous mode list and plan unchanged.
                        if (!"000".equals(result.msgCode) || result.result == null) {
                            showResultMsg(result);
                            return;
                        }
                        deliverMethods.clear();
                        deliverMethods.addAll(result.result);
                        // Keeps the plan's current mode if the server lists it, otherwise falls
                        // back to the first listed mode. With an empty list the plan stays as it
                        // was and no dates are fetched.
                        DeliverMethod chosen = selectedMethod();
                        if (chosen == null && !deliverMethods.isEmpty()) {
                            chosen = deliverMethods.get(0);
                        }
                        if (chosen != null) {
                            mProductSendModeInfo.shipModuleId = chosen.getCrmRuleId();
                            mProductSendModeInfo.shipModuleName = chosen.getCrmName();
                            mProductSendModeInfo.shipModuleType = chosen.getCrmRuleType();
                            mProductSendModeInfo.minOrderTotalMilk = chosen.getMinOrderTotalMilk();
                            // Only mode "1" sets inteval here; for other modes inteval keeps the
                            // value showProduct set.
                            if ("1".equals(chosen.getCrmRuleId())) {
                                mProductSendModeInfo.inteval = "SXD";
                            }
                            freshDeliverDate();
                        }
                    }
                }));
    }

    /**
     * Asks for the default dates of the plan's mode and interval.
     */
    private void freshDeliverDate() {
        // Errors are only logged, so the plan keeps the dates taken from the shipping information.
        addSubscription(productHttp.getDeliverTimeStamp(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, new RequestDeliverTimeStamp(mProductSendModeInfo.shipModuleId, mProductSendModeInfo.inteval, productId))
                .compose(RetailAppUtil.<DataResult<DeliverTimeStamp>>applySchedulers())
                .subscribe(new Subscriber<DataResult<DeliverTimeStamp>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<DeliverTimeStamp> result) {
                        if ("000".equals(result.msgCode) && result.result != null) {
                            // The server's default start and end dates pass through
                            // DateFormatUtils.formatYMD before they are stored in the plan.
                            mProductSendModeInfo.startDate = DateFormatUtils.formatYMD(result.result.getDefStartDate());
                            mProductSendModeInfo.endate = DateFormatUtils.formatYMD(result.result.getDefEndtDate());
                            showSendInfo();
                            // orderSendModePopup is passed as it is, including null before the
                            // popup has ever been opened.
                            ProductDetailUtils.freshSendModePopup(orderSendModePopup);
                        }
                    }
                }));
    }

    /**
     * Linear search by rule id. It returns the first match, or null when the plan's mode is not in
     * deliverMethods.
     */
    private DeliverMethod selectedMethod() {
        for (DeliverMethod method : deliverMethods) {
            if (method.getCrmRuleId() != null && method.getCrmRuleId().equals(mProductSendModeInfo.shipModuleId)) {
                return method;
            }
        }
        return null;
    }

    private void showSendInfo() {
        if (mProductSendModeInfo == null) {
            return;
        }
        // For example, mode name M, quantity 2, dates S to E and a total of 30 give "M  每次2份", a
        // new line "S至E", and then "  共30份". The date and total parts are left out when those
        // fields are empty.
        StringBuilder text = new StringBuilder(nonNull(mProductSendModeInfo.shipModuleName))
                .append("  每次").append(mProductSendModeInfo.unitQuantity).append("份");
        if (!TextUtils.isEmpty(mProductSendModeInfo.startDate)) {
            text.append("\n").append(mProductSendModeInfo.startDate).append("至").append(nonNull(mProductSendModeInfo.endate));
        }
        if (!TextUtils.isEmpty(mProductSendModeInfo.totalQuantity)) {
            text.append("  共").append(mProductSendModeInfo.totalQuantity).append("份");
        }
        tvSendMode.setText(text);
    }

    private void showSendModePopup() {
        // Nothing opens until the product, the plan and the delivery modes have all loaded.
        if (productDetail == null || mProductSendModeInfo == null || deliverMethods.isEmpty()) {
            return;
        }
        // A new popup is created on every tap and kept in orderSendModePopup so later date updates
        // reach it.
        orderSendModePopup = new OrderSendModePopupV2();
        orderSendModePopup.setSelectModeChangeListener(new OrderSendModePopupV2.SelectModeChangeListener() {
            @Override
            public void onModeConfirm(ProductSendInfo info) {
                // Confirming replaces the plan with the popup's object, not a merged copy.
                mProductSendModeInfo = info;
                showSendInfo();
            }

            @Override
            public void onShowCalendar(ProductSendInfo info) {
                showCalendar(info);
            }
        });
        orderSendModePopup.show(getSupportFragmentManager(), "sendMode");
    }

    /**
     * Opens the calendar on the dates the server offers for the plan's mode and interval.
     */
    private void showCalendar(final ProductSendInfo info) {
        // Fetches the default dates again for the plan passed in from the popup, which may differ
        // from mProductSendModeInfo, and shows a loading popup while the request runs.
        addSubscription(productHttp.getDeliverTimeStamp(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, new RequestDeliverTimeStamp(info.shipModuleId, info.inteval, info.productId))
                .compose(RetailAppUtil.<DataResult<DeliverTimeStamp>>applySchedulers())
                .subscribe(new Subscriber<DataResult<DeliverTimeStamp>>() {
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
                    public void onNext(DataResult<DeliverTimeStamp> result) {
                        if (!"000".equals(result.msgCode) || result.result == null) {
                            showResultMsg(result);
                            return;
                        }
                        ShowCalendarPara para = new ShowCalendarPara();
                        para.setShipModuleId(info.shipModuleId);
                        para.setShipModuleType(info.shipModuleType);
                        para.setShipModuleName(info.shipModuleName);
                        para.setCityCode(info.cityCode);
                        para.setProductId(info.productId);
                        para.setUnit_quantity(info.unitQuantity);
                        para.setMinOrderTotalMilk(info.minOrderTotalMilk);
                        // Values from a delivery mode with the same rule id override the plan's
                        // minOrderTotalMilk; if several modes share the id, the last one wins.
                        for (DeliverMethod method : deliverMethods) {
                            if (method.getCrmRuleId() != null && method.getCrmRuleId().equals(info.shipModuleId)) {
                                para.setMinOrderDuration(method.getMinCrmDuration());
                                para.setModeClickId(method.getModeClickId());
                                para.setMinOrderTotalMilk(method.getMinOrderTotalMilk());
                            }
                        }
                        // Without a mode-specific click id, mode "1" gets "1" and every other mode
                        // gets "3".
                        if (para.getModeClickId() == null) {
                            para.setModeClickId("1".equals(info.shipModuleId) ? "1" : "3");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ProductSendInfo", info);
                        bundle.putSerializable("default_date", result.result);
                        bundle.putSerializable("showCalendarPara", para);
                        // unitPrice returns 0 when the price is missing or not numeric.
                        bundle.putDouble("unitPrice", unitPrice());
                        bundle.putBoolean("isFromShopCart", false);
                        CalendarPopup calendarPopup = new CalendarPopup();
                        calendarPopup.setArguments(bundle);
                        calendarPopup.setOnDateConfirmListener(new CalendarPopup.OnDateConfirmListener() {
                            @Override
                            public void onDateConfirm(ProductSendInfo productSendInfo) {
                                // The date choice replaces the plan and also refreshes the open
                                // send-mode popup.
                                mProductSendModeInfo = productSendInfo;
                                showSendInfo();
                                ProductDetailUtils.freshSendModePopup(orderSendModePopup);
                            }
                        });
                        calendarPopup.show(getSupportFragmentManager(), "calendar");
                    }
                }));
    }

    private void loadStreetSuppliers() {
        // With no street code, nothing is requested and the previous supplier list stays.
        if (currentAddress == null || TextUtils.isEmpty(currentAddress.streetCode)) {
            return;
        }
        addSubscription(productHttp.getStreetSupplierList(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, productId, currentAddress.streetCode)
                .compose(RetailAppUtil.<DataResult<ArrayList<Supplier>>>applySchedulers())
                .subscribe(new Subscriber<DataResult<ArrayList<Supplier>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<ArrayList<Supplier>> result) {
                        // The list is cleared before msgCode is checked, so a failing answer
                        // leaves no suppliers and turns the picker off.
                        streetSuppliers.clear();
                        if ("000".equals(result.msgCode) && result.result != null) {
                            streetSuppliers.addAll(result.result);
                        }
                        // The first supplier's name fills the row only when the product supplied
                        // no supplier name.
                        if (TextUtils.isEmpty(tvSupplier.getText()) && !streetSuppliers.isEmpty()) {
                            tvSupplier.setText(streetSuppliers.get(0).getSupplierName());
                        }
                        // The arrow appears only with two or more suppliers, the same rule
                        // chooseSupplier uses.
                        tvSupplier.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                streetSuppliers.size() > 1 ? R.drawable.shape_arrow_shop6b : 0, 0);
                    }
                }));
    }

    /**
     * With more than one supplier delivering to the address's street, the user picks one and the
     * product is loaded again as that supplier sells it.
     */
    private void chooseSupplier() {
        if (streetSuppliers.size() < 2) {
            return;
        }
        // names follows the order of streetSuppliers, so which picks the matching supplier.
        String[] names = new String[streetSuppliers.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = streetSuppliers.get(i).getSupplierName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.product_detail_choose_supplier)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switchSupplier(streetSuppliers.get(which));
                    }
                })
                .show();
    }

    private void switchSupplier(final Supplier supplier) {
        // streetSuppliers only has entries after an address with a street code is loaded, and it
        // is cleared whenever currentAddress is set to null, so the street code is read from a
        // loaded address.
        addSubscription(productHttp.getProductSwitchSupplier(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, productId, cityCode(), currentAddress.streetCode, supplier.getSupplierPartyId())
                .compose(RetailAppUtil.<DataResult<ProductDetail>>applySchedulers())
                .subscribe(new Subscriber<DataResult<ProductDetail>>() {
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
                    public void onNext(DataResult<ProductDetail> result) {
                        if ("000".equals(result.msgCode) && result.result != null) {
                            // The chosen supplier is saved as currentSup, so later address lookups
                            // send it.
                            PrefUtil.setString("currentSup", supplier.getSupplierPartyId());
                            if (TextUtils.isEmpty(result.result.supplierName)) {
                                // The picked supplier's name fills in when the result has no
                                // supplier name.
                                result.result.supplierName = supplier.getSupplierName();
                            }
                            showProduct(result.result);
                            // Other pages learn of the change through the event bus.
                            RxBus.EventBus().dispatchEvent(new SupplierChangedEvent(supplier.getSupplierPartyId()));
                        } else {
                            showResultMsg(result);
                        }
                    }
                }));
    }

    private void getPromoCode() {
        // Does nothing when the product has no promo id, and asks for login before any request.
        if (productDetail == null || TextUtils.isEmpty(productDetail.productPromoId)) {
            return;
        }
        if (TextUtils.isEmpty(GlobalHttpConfig.UID)) {
            DialogPopupHelper.showLoginPopup(this);
            return;
        }
        addSubscription(GlobalRetrofit.create(CouponApi.class).getProductPromoCode(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, new GetProductPromoCode(GlobalHttpConfig.UID, productDetail.productPromoId))
                .compose(RetailAppUtil.<DataResult<Object>>applySchedulers())
                .subscribe(new Subscriber<DataResult<Object>>() {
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
                    public void onNext(DataResult<Object> result) {
                        if ("000".equals(result.msgCode)) {
                            showToast(getString(R.string.product_detail_coupon_got));
                        } else {
                            // Any msgCode other than "000" shows the server's message.
                            showResultMsg(result);
                        }
                    }
                }));
    }

    /**
     * Returns false silently while the product or plan is still loading, and shows the login popup
     * when there is no UID.
     */
    private boolean checkReady() {
        if (productDetail == null || mProductSendModeInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(GlobalHttpConfig.UID)) {
            DialogPopupHelper.showLoginPopup(this);
            return false;
        }
        return true;
    }

    private void addToCart() {
        if (!checkReady()) {
            return;
        }
        QuikBuyInfo body = new QuikBuyInfo();
        // The whole plan is sent as the cart item.
        body.quikBuyProductInfo = mProductSendModeInfo;
        addSubscription(GlobalRetrofit.create(ShopCartApi.class).addCartItem(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, body)
                .compose(RetailAppUtil.<DataResult<String>>applySchedulers())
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
                    public void onNext(final DataResult<String> result) {
                        if (!"000".equals(result.msgCode)) {
                            showResultMsg(result);
                            return;
                        }
                        // Analytics errors are logged and do not stop the cart update.
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("产品名称", productDetail.productName);
                            obj.put("配送方式", mProductSendModeInfo.shipModuleName);
                            ZhugeSDK.getInstance().track(MyApplication.app(), "加入购物车", obj);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                        // The count from the result is shown at once and set again when the
                        // fly-to-cart animation reports that it has finished.
                        setCartNum(result.result);
                        TopView.attach2Window(ProductDetailActivity.this).add(ProductDetailUtils.createAddToCartAnim(
                                btnAddCart, imgShopCart, productDetail, new ProductDetailUtils.AddCartListener() {
                                    @Override
                                    public void onAdded() {
                                        setCartNum(result.result);
                                    }
                                }));
                    }
                }));
    }

    /**
     * Buy now: without an address the user first creates one; otherwise the server prices the plan
     * (quickBuyInfo) and the order is confirmed on QuikBuyInfoActivity.
     */
    private void buyNow() {
        if (!checkReady()) {
            return;
        }
        if (currentAddress == null) {
            CreateAddressPopup.newInstance().show(getSupportFragmentManager(), "createAddress");
            return;
        }
        // The address id is copied into the plan just before sending, so the priced order uses the
        // address shown now.
        mProductSendModeInfo.contactMechId = currentAddress.contactMechId;
        addSubscription(GlobalRetrofit.create(OperateOrderApi.class).quickBuyInfo(mProductSendModeInfo.cityCode,
                GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, mProductSendModeInfo)
                .compose(RetailAppUtil.<DataResult<ConfirmOrderInfos>>applySchedulers())
                .subscribe(new Subscriber<DataResult<ConfirmOrderInfos>>() {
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
                    public void onNext(DataResult<ConfirmOrderInfos> result) {
                        // msgCode "800" opens the login popup; any other non-"000" code shows the
                        // server's message.
                        switch (result.msgCode) {
                            case "000":
                                Intent intent = new Intent(ProductDetailActivity.this, QuikBuyInfoActivity.class);
                                intent.putExtra(RetailConstant.COMMON_SERIALIZABLE_EXTRA_NAME, result.result);
                                // The plan travels as "request" alongside the priced
                                // ConfirmOrderInfos.
                                intent.putExtra("request", mProductSendModeInfo);
                                startActivity(intent);
                                break;
                            case "800":
                                DialogPopupHelper.showLoginPopup(ProductDetailActivity.this);
                                break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                }));
    }

    private void refreshCartNum() {
        // Without a login, the badge is hidden and no request is made.
        if (TextUtils.isEmpty(GlobalHttpConfig.UID)) {
            setCartNum(null);
            return;
        }
        NetUtils.getCartSize(this, new NetUtils.CartSizeGotListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCartSizeGot(String cartSize) {
                setCartNum(cartSize);
            }
        });
    }

    /**
     * null or "0" hides the badge; more than two characters show "9+".
     */
    private void setCartNum(String size) {
        if (TextUtils.isEmpty(size) || "0".equals(size)) {
            tvCartNum.setVisibility(View.GONE);
        } else {
            tvCartNum.setVisibility(View.VISIBLE);
            // For example, "7" and "12" are shown as they are, and "105" shows "9+".
            tvCartNum.setText(size.length() > 2 ? "9+" : size);
        }
    }

    /**
     * Always the global ZONE_CODE. The plan, address and supplier requests all use it.
     */
    private String cityCode() {
        return GlobalConstants.ZONE_CODE;
    }

    private double unitPrice() {
        try {
            // Returns 0 when prices is null or defaultPrice is missing or not numeric, because any
            // exception falls through to the catch.
            return Double.parseDouble(productDetail.prices.defaultPrice);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
