/*
 * Turns a configured click action (an action code plus an actionUrl payload, an actionText and a
 * source tag) into navigation: it starts activities, posts RxBus events or requests a coupon over
 * the network. The ItemPages overload unpacks an item and hands it to the string overload, which
 * switches on the action code and, for "function", switches again on actionUrl. Many branches wait
 * on NetUtils.checkLogin2: the loading popup is shown before the check, the target starts in
 * onLogin, and onLoginOut shows the login popup with the caller's from tag. Most branches report a
 * ZhugeSDK tracking event, and unknown or empty codes do nothing.
 */
package com.tellazo.personal.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.activity.CustomZoneActivity;
import com.tellazo.personal.activity.DietitianActivity;
import com.tellazo.personal.activity.DietitianGiftInputActivity;
import com.tellazo.personal.activity.LatestActivityActivity;
import com.tellazo.personal.activity.MyCouponActivity;
import com.tellazo.personal.activity.ProductCategoryActivity;
import com.tellazo.personal.activity.ProductDetailActivity;
import com.tellazo.personal.activity.PromoCenterActivityV2;
import com.tellazo.personal.activity.QueryMilkCardActivity;
import com.tellazo.personal.activity.RewardListActivity;
import com.tellazo.personal.activity.SalesPopularActivity;
import com.tellazo.personal.activity.ShareGiftActivity;
import com.tellazo.personal.activity.StockingActivity;
import com.tellazo.personal.activity.UserServiceActivity;
import com.tellazo.personal.activity.WebBrowserContainerActivity;
import com.tellazo.personal.activity.superMember.SuperMemberAboutBuyActivity;
import com.tellazo.personal.activity.superMember.SuperMemberBirthdayActivity;
import com.tellazo.personal.activity.superMember.SuperMemberBuyActivity;
import com.tellazo.personal.activity.superMember.SuperMemberDayActivity;
import com.tellazo.personal.activity.superMember.SuperMemberMineActivity;
import com.tellazo.personal.api.CouponApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.CategoryEvent;
import com.tellazo.personal.model.Event.NoBodyEvent;
import com.tellazo.personal.model.Event.QuickOrderEvent;
import com.tellazo.personal.model.Event.ToRetailEvent;
import com.tellazo.personal.model.HttpReqBody.SpikeCouponByPromoId;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.model.entity.home.Product;
import com.tellazo.personal.popup.DialogPopupHelper;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Stateless static dispatcher; the constants below are action codes matched case-sensitively by
 * the switch in click.
 */
public class ActionClick {
    /**
     * Codes for branches that mostly need no login; FRESH_MILK and FRESH_YOGURT double as the
     * CategoryId extra, because those branches pass the action string itself.
     */
    private final static String SALE = "Sale";
    private final static String CATEGORY = "Category";
    private final static String RENEW = "Renew";
    private final static String RETAIL = "Retail";
    private final static String FRESH_MILK = "FreshMilk";
    private final static String FRESH_YOGURT = "FreshYogurt";

    /**
     * Does nothing when the item or its action is null; otherwise forwards action, actionUrl and
     * actionText unchanged, so an empty action still reaches the other overload and is dropped
     * there.
     */
    public static void click(final BaseActivity context, ItemPages itemPages, final String from) {
        if (itemPages != null && itemPages.getAction() != null) {
            click( context, itemPages.getAction(), itemPages.getActionUrl() ,itemPages.getActionText(),from);
        }
    }


    /**
     * The meaning of actionUrl depends on the action: a web URL, a zone or title id, a product id,
     * a category id, a promo id, or a sub-code for "function". actionText is a title, or a
     * membership status for superMembuy. from is a source tag for product detail, the login popup
     * and tracking.
     */
    public static void click(final BaseActivity context, String action,  final String actionUrl,final String actionText, final String from) {
        // A switch on a null String throws NullPointerException; TextUtils.isEmpty covers null as
        // well as "", so both are skipped here.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                // Both codes open the in-app web container without a login check; an empty URL
                // opens nothing.
                case "h5":
                case "activeh5":
                    if (!TextUtils.isEmpty(actionUrl)) {
                        Intent webBrowserIntent = new Intent(context, WebBrowserContainerActivity.class);
                        webBrowserIntent.putExtra("actionUrl", actionUrl);
                        webBrowserIntent.putExtra("title", actionText);
                        context.startActivity(webBrowserIntent);
                    }
                    break;
                // Unlike h5, actionUrl is not checked here, so the zone screen starts even with an
                // empty or null imgTitleId.
                case "productZone":
                    Intent intent1 = new Intent(context, CustomZoneActivity.class);
                    intent1.putExtra("imgTitleId", actionUrl);
                    intent1.putExtra("title", actionText);
                    context.startActivity(intent1);
                    break;
                case "prodList":
                    Intent toStocking = new Intent(context, StockingActivity.class);
                    toStocking.putExtra("imgTitle", actionUrl);
                    context.startActivity(toStocking);
                    break;
                // Builds a throwaway Product only to carry the category id, an empty subclass and
                // the name into toProductCategory, which also sends the tracking event.
                case "CategoryList":
                    Product product = new Product();
                    product.setCategroyId(actionUrl);
                    product.setSubclassification("");
                    product.setCategroyName(actionText);
                    toProductCategory(context, product);
                    break;
                // Product detail receives actionUrl as productId and passes the caller's from tag
                // on.
                case "page":
                    Intent productDetailIntent = new Intent(context, ProductDetailActivity.class);
                    productDetailIntent.putExtra("productId", actionUrl);
                    productDetailIntent.putExtra("from",from);
                    context.startActivity(productDetailIntent);
                    break;
                case "activityList":
                    Intent activityList = new Intent(context, LatestActivityActivity.class);
                    activityList.putExtra("imgTitle", actionUrl);
                    context.startActivity(activityList);
                    break;
                case "superMembuy":
                    // The popup is shown before the asynchronous login check and dismissed at the
                    // start of each callback, so it is cleared whichever way the check resolves.
                    context.showLoadingPopup();
                    NetUtils.checkLogin2(new NetUtils.LoginStatusListener() {
                        @Override
                        public void onLogin() {
                            context.dismissLoadingPopup();

                            //判断超级会员状态
                            if ("superMem".equals(actionText) || "overdue".equals(actionText)) {
                                Intent toSuperMemberBuy = new Intent(context, SuperMemberMineActivity.class);
                                context.startActivity(toSuperMemberBuy);
                            } else if ("didNotOpen".equals(actionText)) {
                                Intent toSuperMemberBuy = new Intent(context, SuperMemberAboutBuyActivity.class);
                                context.startActivity(toSuperMemberBuy);
                            } else {
                                if (LocalStoreUtil.isSuperMem() || LocalStoreUtil.isSuperMemLimit()) {
                                    Intent toSuperMemberBuy = new Intent(context, SuperMemberMineActivity.class);
                                    context.startActivity(toSuperMemberBuy);
                                } else {
                                    Intent toSuperMemberBuy = new Intent(context, SuperMemberAboutBuyActivity.class);
                                    context.startActivity(toSuperMemberBuy);
                                }
                            }

                        }

                        @Override
                        public void onLoginOut() {
                            // Not logged in: only the login popup appears, tagged with from, and
                            // no screen is started.
                            context.dismissLoadingPopup();
                            DialogPopupHelper.showLoginPopup2(context, from);
                        }
                    });
                    break;
                // Here actionUrl is a sub-code, not a URL; an empty sub-code and an unmatched one
                // both do nothing.
                case "function":
                    if (!TextUtils.isEmpty(actionUrl)) {
                        switch (actionUrl) {
                            case "fxyl":
                                // Tracked before the login check, so the event fires even when the
                                // user ends up at the login popup.
                                ZhugeSDK.getInstance().track(context.getApplicationContext(), "点击邀请有礼");
                                NetUtils.checkLogin2(new NetUtils.LoginStatusListener() {
                                    @Override
                                    public void onLogin() {
                                        Intent sharegift = new Intent(context, ShareGiftActivity.class);
                                        // imgTitle receives the sub-code itself ("fxyl"), because
                                        // in this branch actionUrl holds the sub-code.
                                        sharegift.putExtra("imgTitle", actionUrl);
                                        context.startActivity(sharegift);
                                    }

                                    @Override
                                    public void onLoginOut() {
                                        DialogPopupHelper.showLoginPopup2(context, from);
                                    }
                                });
                                break;
                            case "wdyhq":
                                ZhugeSDK.getInstance().track(MyApplication.app(), "点击我的优惠券");
                                // Unlike fxyl, login is judged locally by whether
                                // GlobalHttpConfig.UID is empty, with no checkLogin2 call and no
                                // loading popup.
                                if (TextUtils.isEmpty(GlobalHttpConfig.UID)) {
                                    DialogPopupHelper.showLoginPopup2(context, from);
                                } else {
                                    Intent goToMyCards = new Intent(context, MyCouponActivity.class);
                                    context.startActivity(goToMyCards);
                                }
                                break;
                            case "wdnk":
                                // The tracking call is wrapped here, so an exception from it is
                                // logged and the UID check still runs.
                                try {
                                    ZhugeSDK.getInstance().track(MyApplication.app(), "点击我的奶卡");
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                                if (TextUtils.isEmpty(GlobalHttpConfig.UID)) {
                                    DialogPopupHelper.showLoginPopup2(context, from);
                                } else {
                                    Intent queryCard = new Intent(context, QueryMilkCardActivity.class);
                                    context.startActivity(queryCard);
                                }
                                break;
                            case "wdfp":
                                ZhugeSDK.getInstance().track(MyApplication.app(), "点击我的发票");
                                NetUtils.checkLogin2(new NetUtils.LoginStatusListener() {
                                    @Override
                                    public void onLogin() {
                                        // The web container gets a fixed invoice address instead
                                        // of actionUrl, with the toolbar turned off and an
                                        // "invoice" tag.
                                        Intent wdfp = new Intent(context, WebBrowserContainerActivity.class);
                                        wdfp.putExtra("actionUrl", "https://invoice.example/wxweb/invoiceAppLoginInfo");
                                        wdfp.putExtra("ToolBar", false);
                                        wdfp.putExtra("tag", "invoice");
                                        context.startActivity(wdfp);
                                    }

                                    @Override
                                    public void onLoginOut() {
                                        DialogPopupHelper.showLoginPopup2(context, from);
                                    }
                                });
                                break;
                            case "khfw":
                                ZhugeSDK.getInstance().track(MyApplication.app(), "点击客户服务");
                                // Customer service opens with no login check.
                                Intent khfw = new Intent(context, UserServiceActivity.class);
                                context.startActivity(khfw);
                                break;
                            case "supsrhb":
                                context.showLoadingPopup();
                                NetUtils.checkLogin2(new NetUtils.LoginStatusListener() {
                                    @Override
                                    public void onLogin() {
                                        context.dismissLoadingPopup();
                                        // Started by class through a BaseActivity overload;
                                        // neither the sub-code nor actionText is passed along.
                                        context.startActivity(SuperMemberBirthdayActivity.class);
                                    }

                                    @Override
                                    public void onLoginOut() {
                                        context.dismissLoadingPopup();
                                        DialogPopupHelper.showLoginPopup2(context, from);
                                    }
                                });
                                break;
                            case "supcjhyr":
                                // Member day opens with no login check and no loading popup.
                                context.startActivity(SuperMemberDayActivity.class);
                                break;

                            case "PayMoney":
                                //付款
                                context.showLoadingPopup();
                                // After login, opens SuperMemberBuyActivity with payType
                                // "PayMoney" and actionText as the title content.
                                NetUtils.checkLogin2(new NetUtils.LoginStatusListener() {
                                    @Override
                                    public void onLogin() {
                                        context.dismissLoadingPopup();
                                        Intent toSuperMemberBuy = new Intent(context, SuperMemberBuyActivity.class);
                                        toSuperMemberBuy.putExtra("payType", "PayMoney");
                                        toSuperMemberBuy.putExtra("titleContent", actionText);
                                        context.startActivity(toSuperMemberBuy);

                                    }

                                    @Override
                                    public void onLoginOut() {
                                        context.dismissLoadingPopup();
                                        DialogPopupHelper.showLoginPopup2(context, from);
                                    }
                                });
                                break;
                            case "voucher":
                                //领取代金券
                                context.showLoadingPopup();
                                // Runs the same steps as PayMoney, including payType "PayMoney";
                                // only the sub-code that reaches this branch differs.
                                NetUtils.checkLogin2(new NetUtils.LoginStatusListener() {
                                    @Override
                                    public void onLogin() {
                                        context.dismissLoadingPopup();
                                        Intent toSuperMemberBuy = new Intent(context, SuperMemberBuyActivity.class);
                                        toSuperMemberBuy.putExtra("payType", "PayMoney");
                                        toSuperMemberBuy.putExtra("titleContent", actionText);
                                        context.startActivity(toSuperMemberBuy);

                                    }

                                    @Override
                                    public void onLoginOut() {
                                        context.dismissLoadingPopup();
                                        DialogPopupHelper.showLoginPopup2(context, from);
                                    }
                                });
                                break;
                            case "superMembuy":
                                // This nested superMembuy decides from the local flags alone, with
                                // no login check and no use of actionText; the intro page opens
                                // only when both flags are false.
                                if (!LocalStoreUtil.isSuperMem() && !LocalStoreUtil.isSuperMemLimit()) {
                                    Intent toSuperMemberBuy1 = new Intent(context, SuperMemberAboutBuyActivity.class);
                                    context.startActivity(toSuperMemberBuy1);
                                } else {
                                    Intent toSuperMemberBuy = new Intent(context, SuperMemberMineActivity.class);
                                    context.startActivity(toSuperMemberBuy);
                                }
                                break;
                            case "categoryList":
                                //清栈
                                MyApplication.app().clearStackWithOutMain();
                                if (RxBus.EventBus().hasObservers())
                                    RxBus.EventBus().dispatchEvent(new CategoryEvent());
                                break;
                            case "Dietician":
                                context.showLoadingPopup();
                                NetUtils.checkLogin2(new NetUtils.LoginStatusListener() {
                                    @Override
                                    public void onLogin() {
                                        context.dismissLoadingPopup();
                                        // After login, actionText is handed over as the screen's
                                        // single string extra.
                                        context.startActivityWithStringExtra(DietitianActivity.class, actionText);
                                    }

                                    @Override
                                    public void onLoginOut() {
                                        context.dismissLoadingPopup();
                                        DialogPopupHelper.showLoginPopup2(context, from);
                                    }
                                });
                                break;
                            case "healthConsultant":
                                // Same call shape as Dietician but to the gift input screen, and
                                // with no login check.
                                context.startActivityWithStringExtra(DietitianGiftInputActivity.class, actionText);
                                break;
                            default:break;
                        }
                    }
                    break;
                // These six codes share one flow: require login, then open actionUrl in the web
                // container titled with actionText. An empty URL after login opens nothing, though
                // the popup is still dismissed.
                case "Interaction":
                case "UserBill":
                case "milkBoxRecycling":
                case "milkBoxRecycleNew":
                case "giftCardPay":
                case "login":
                    context.showLoadingPopup();
                    NetUtils.checkLogin2(new NetUtils.LoginStatusListener() {
                        @Override
                        public void onLogin() {
                            context.dismissLoadingPopup();
                            if (!TextUtils.isEmpty(actionUrl)) {
                                Intent webBrowserIntent = new Intent(context, WebBrowserContainerActivity.class);
                                webBrowserIntent.putExtra("actionUrl", actionUrl);
                                webBrowserIntent.putExtra("title", actionText);
                                context.startActivity(webBrowserIntent);
                            }
                        }

                        @Override
                        public void onLoginOut() {
                            context.dismissLoadingPopup();
                            DialogPopupHelper.showLoginPopup2(context, from);
                        }
                    });
                    break;
                case FRESH_MILK:
                    try{
                        // If building or sending the tracking JSON throws, the activity start
                        // inside the same try is skipped as well.
                        JSONObject json = new JSONObject();
                        json.put("来源",from);
                        ZhugeSDK.getInstance().track(MyApplication.app(),"点击新鲜牛奶",json);
                        Intent toProductCategory = new Intent(context, ProductCategoryActivity.class);
                        // CategoryId is the action code itself ("FreshMilk"), not actionUrl;
                        // FreshYogurt below does the same with its own code.
                        toProductCategory.putExtra("CategoryId", action);
                        context.startActivity(toProductCategory);
                    }catch (JSONException e){
                        LogUtils.e(e);
                    }
                    break;
                case FRESH_YOGURT:
                    try{
                        JSONObject json = new JSONObject();
                        json.put("来源",from);
                        ZhugeSDK.getInstance().track(MyApplication.app(),"点击新鲜酸奶",json);
                        Intent toProductCategory = new Intent(context, ProductCategoryActivity.class);
                        toProductCategory.putExtra("CategoryId", action);
                        context.startActivity(toProductCategory);
                    }catch (JSONException e){
                        LogUtils.e(e);
                    }
                    break;
                case CATEGORY:
                    // Category and Renew only post an RxBus event for a subscriber to act on; with
                    // no observers the click is tracked and nothing else happens.
                    ZhugeSDK.getInstance().track(MyApplication.app(),"点击周期购");
                    if (RxBus.EventBus().hasObservers())
                        RxBus.EventBus().dispatchEvent(new CategoryEvent());
                    break;
                case SALE:
                    // The sales ranking opens directly, with no login check.
                    ZhugeSDK.getInstance().track(MyApplication.app(),"点击销量排行");
                    Intent goToSalesPopular = new Intent(context, SalesPopularActivity.class);
                    context.startActivity(goToSalesPopular);
                    break;
                case RENEW :
                    ZhugeSDK.getInstance().track(MyApplication.app(),"点击一键续订");
                    if (RxBus.EventBus().hasObservers())
                        RxBus.EventBus().dispatchEvent(new QuickOrderEvent());
                    break;
                case RETAIL:
                    // Any Exception is caught, so a failure in tracking or in the dispatch is
                    // logged and swallowed.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("来源",from);
                        ZhugeSDK.getInstance().track(MyApplication.app(),"点击随心购",jsonObject);
                        if (RxBus.EventBus().hasObservers()) {
                            RxBus.EventBus().dispatchEvent(new ToRetailEvent());
                        }
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                    break;
                case "GetCoupon":
                    // After login, requests the promo whose id is actionUrl, sending the zone
                    // code, the device id and the GlobalHttpConfig PID, UID, TID and PIN values.
                    // The loading popup stays up through the request and closes in onCompleted or
                    // onError, not in onLogin.
                    context.showLoadingPopup();
                    NetUtils.checkLogin2(new NetUtils.LoginStatusListener() {

                        @Override
                        public void onLogin() {
                            SpikeCouponByPromoId spikeCouponByPromoId = new SpikeCouponByPromoId();
                            spikeCouponByPromoId.setCityCode(GlobalConstants.ZONE_CODE);
                            spikeCouponByPromoId.setEquipmentNo(AppLocalUtils.getDeviceId(MyApplication.app()));
                            spikeCouponByPromoId.setPromoId(actionUrl);
                            context.addSubscription(GlobalRetrofit.create(CouponApi.class)
                                    .spikeCouponByPromoId(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, spikeCouponByPromoId)
                                    .compose(RetailAppUtil.applySchedulers())
                                    .subscribe(new Subscriber<DataResult<String>>() {

                                        @Override
                                        public void onCompleted() {
                                            context.dismissLoadingPopup();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            context.dismissLoadingPopup();
                                            context.showError(e);
                                            LogUtils.e(e);
                                        }

                                        @Override
                                        public void onNext(DataResult<String> result) {
                                            // msgCode "000" counts as success and gives a toast
                                            // plus NoBodyEvent(1); any other code goes to
                                            // showResultMsg. This dispatch does not check
                                            // hasObservers first.
                                            switch (result.msgCode) {
                                                case "000":
                                                    GeneralUtils.showToast(context, "领取成功!");
                                                    RxBus.EventBus().dispatchEvent(new NoBodyEvent(1));
                                                    break;
                                                default:
                                                    context.showResultMsg(result);
                                            }
                                        }
                                    }));
                        }

                        @Override
                        public void onLoginOut() {
                            context.dismissLoadingPopup();
                            DialogPopupHelper.showLoginPopup2(context, from);
                        }
                    });
                    break;
                case "MilkGetCoupon":

                    // Runs the same flow as GetCoupon, except that the request goes to
                    // spikeCouponByMilkePromod.
                    context.showLoadingPopup();
                    NetUtils.checkLogin2(new NetUtils.LoginStatusListener() {

                        @Override
                        public void onLogin() {
                            SpikeCouponByPromoId spikeCouponByPromoId = new SpikeCouponByPromoId();
                            spikeCouponByPromoId.setCityCode(GlobalConstants.ZONE_CODE);
                            spikeCouponByPromoId.setEquipmentNo(AppLocalUtils.getDeviceId(MyApplication.app()));
                            spikeCouponByPromoId.setPromoId(actionUrl);
                            context.addSubscription(GlobalRetrofit.create(CouponApi.class)
                                    .spikeCouponByMilkePromod(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, spikeCouponByPromoId)
                                    .compose(RetailAppUtil.applySchedulers())
                                    .subscribe(new Subscriber<DataResult<String>>() {

                                        @Override
                                        public void onCompleted() {
                                            context.dismissLoadingPopup();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            context.dismissLoadingPopup();
                                            context.showError(e);
                                            LogUtils.e(e);
                                        }

                                        @Override
                                        public void onNext(DataResult<String> result) {
                                            switch (result.msgCode) {
                                                case "000":
                                                    GeneralUtils.showToast(context, "领取成功!");
                                                    RxBus.EventBus().dispatchEvent(new NoBodyEvent(1));
                                                    break;
                                                default:
                                                    context.showResultMsg(result);
                                            }
                                        }
                                    }));
                        }

                        @Override
                        public void onLoginOut() {
                            context.dismissLoadingPopup();
                            DialogPopupHelper.showLoginPopup2(context, from);
                        }
                    });
                    break;
                case "GetCouponCenter":
                    //进入优惠券中心
                    context.showLoadingPopup();
                    NetUtils.checkLogin2(new NetUtils.LoginStatusListener() {

                        @Override
                        public void onLogin() {
                            context.dismissLoadingPopup();
                            // The coupon center receives actionText as "Extra" and actionUrl as
                            // "imgTitleId".
                            Intent intent = new Intent(context, PromoCenterActivityV2.class);
                            intent.putExtra("Extra", actionText);
                            intent.putExtra("imgTitleId",actionUrl);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onLoginOut() {
                            context.dismissLoadingPopup();
                            DialogPopupHelper.showLoginPopup2(context, from);
                        }
                    });
                    break;
                case "CheckOrderList":
                    context.showLoadingPopup();
                    NetUtils.checkLogin2(new NetUtils.LoginStatusListener() {

                        @Override
                        public void onLogin() {
                            context.dismissLoadingPopup();
                            // The mapping is the reverse of the coupon center: actionUrl goes into
                            // "Extra" and actionText into "title".
                            Intent intent = new Intent(context, RewardListActivity.class);
                            intent.putExtra("Extra", actionUrl);
                            intent.putExtra("title", actionText);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onLoginOut() {
                            context.dismissLoadingPopup();
                            DialogPopupHelper.showLoginPopup2(context, from);
                        }
                    });
                    break;
                // Unknown codes are ignored.
                default:break;
            }
        }
    }

    /**
     * Starts the category screen with FLAG_ACTIVITY_NEW_TASK, then tracks the category name with a
     * fixed source label. Tracking runs after the start, so a tracking failure cannot block
     * navigation and is only logged as a stack trace string.
     */
    private static void toProductCategory(BaseActivity activity, Product product) {
        Intent toProductCategory = new Intent(activity, ProductCategoryActivity.class);
        toProductCategory.putExtra("CategoryId", product.getCategroyId());
        toProductCategory.putExtra("ChildId", product.getSubclassification());
        toProductCategory.putExtra("CategoryName", product.getCategroyName());
        toProductCategory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(toProductCategory);
        try {
            JSONObject o = new JSONObject();
            o.put("产品分类大标题", product.getCategroyName());
            o.put("来源", "首页");
            ZhugeSDK.getInstance().track(MyApplication.app(), "商品分类", o);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }
}
