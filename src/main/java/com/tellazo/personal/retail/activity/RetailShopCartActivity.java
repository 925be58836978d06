/*
 * Shows a retail shopping cart in two lists: selectable items in the first RecyclerView, inactive
 * items in the second, plus a total amount, a select-all checkbox, a delete action and a checkout
 * button. initData loads the cart. Each adapter callback (select, unselect, quantity change, clear
 * unusable), select-all and delete sends one request, and on msgCode "000" stores the returned
 * cart in cartInfo and redraws through fillViewWithData. The cartInfo field is the shared state
 * that checkout and delete read. The views, lists and adapters created in initView are used by
 * every later method, so initView has to run before them.
 */
package com.tellazo.personal.retail.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.retail.CheckOut;
import com.tellazo.personal.model.HttpReqBody.retail.RetailCommonReqBody;
import com.tellazo.personal.model.HttpReqBody.retail.RetailShopCartReq;
import com.tellazo.personal.model.entity.RetailCart.CartInfo;
import com.tellazo.personal.model.entity.RetailCart.Items;
import com.tellazo.personal.popup.DialogPopup;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.recycleViewUtils.OrderCenterAdapter.ShopCartAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.RecyclerviewItemDecoration.DividerItemDecoration;
import com.tellazo.personal.view.pagestatemanager.MyPageListener;
import com.tellazo.personal.view.pagestatemanager.MyPageManager;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 购物车页面
 */
public class RetailShopCartActivity extends RetailBaseActivity implements View.OnClickListener, ShopCartAdapter.OnChildClickListener {
    /**
     * Reveals the collapsed inactive list when pressed and then hides itself; fillViewWithData
     * decides whether it starts out visible.
     */
    private Button mBtnShowUnusable;
    private TextView mRetailShoppingCartTvDelete;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerView2;
    private CheckBox mRetailShoppingCartCheckBox;
    private TextView mRetailShoppingCartTvAmount;
    private Button mRetailShoppingCartTvBuyNow;
    /**
     * Backs cartAdapter and holds the active items only; getSelectCount and deleteItem walk this
     * list to find checked rows.
     */
    private List<Items> cartList;
    /**
     * Backs cartAdapter2; whenever it is refilled, its first element is a null followed by the
     * inactive items.
     */
    private List<Items> cartList2;
    private ShopCartAdapter cartAdapter;
    private ShopCartAdapter cartAdapter2;
    /**
     * Latest cart returned by the server; it stays null until a request succeeds, which is why
     * checkout and delete test it before use.
     */
    private CartInfo cartInfo;
    /**
     * Created in initData; fillViewWithData also calls showEmpty on it, so it must exist before
     * any response is handled.
     */
    private MyPageManager pageStateManager;
    //设置无效是否显示
    private boolean unusableIsShow = false;
    private boolean isInitView;

    @Override
    protected void initView() {
        setContentView(R.layout.retail_activity_shop_cart);
        //--------------------初始化控件的数据-------------------
        mBtnShowUnusable = (Button) findViewById(R.id.btn_show_unusable);
        mRetailShoppingCartTvDelete = (TextView) findViewById(R.id.retail_shopping_cart_tv_delete);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView2 = (RecyclerView) findViewById(R.id.recycler_view2);
        mRetailShoppingCartCheckBox = (CheckBox) findViewById(R.id.retail_shopping_cart_check_box);

        mRetailShoppingCartTvAmount = (TextView) findViewById(R.id.retail_shopping_cart_tv_amount);
        mRetailShoppingCartTvBuyNow = (Button) findViewById(R.id.retail_shopping_cart_tv_buy_now);
        //--------------------初始化控件数据-------------------
        cartList = new ArrayList<>();
        cartList2 = new ArrayList<>();
        // Both adapters register this activity as their listener, so select, unselect, quantity
        // and clear callbacks from either list run the same methods below.
        cartAdapter = new ShopCartAdapter(this, cartList);
        cartAdapter2 = new ShopCartAdapter(this, cartList2);
        cartAdapter.setChildClickListener(this);
        cartAdapter2.setChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.hasFixedSize();
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                1));
        mRecyclerView.setAdapter(cartAdapter);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView2.hasFixedSize();
        mRecyclerView2.addItemDecoration(new DividerItemDecoration(this,
                1));
        mRecyclerView2.setAdapter(cartAdapter2);
    }

    //取消勾选商品
    @Override
    public void unSelectItem(Items items) {
        // Takes facility and city from the item itself, whereas updateQuantity takes them from
        // RetailAppUtil.
        RetailCommonReqBody reqBody = new RetailCommonReqBody();
        reqBody.setItemSeqId(items.getItemSeqId());
        reqBody.setFacilityId(items.getFacilityId());
        reqBody.setCityCode(items.getCityCode());
        reqBody.setProductId(items.getProductId());
        reqBody.setProductQty(items.getQuantity());
        // The request is scheduled through applySchedulers and registered with addSubscription;
        // the response callback runs the switch below.
        addSubscription(getApiSever().unSelectItem(reqBody).compose(RetailAppUtil.applySchedulers()).subscribe(new ProgressSubscriber<DataResult<CartInfo>>(this, true, new SubscriberOnNextListener<DataResult<CartInfo>>() {
            @Override
            public void onNext(final DataResult<CartInfo> result) {
                switch (result.msgCode) {
                    case "000":
                        cartInfo = result.result;
                        // Passing true refreshes only the active list and the total, so the
                        // inactive list and its toggle button keep their current state.
                        fillViewWithData(cartInfo, true);
                        break;
                    default:
                        showResultMsg(result);
                        break;
                }
            }

            @Override
            public void onError(String code, String message) {
                // A failed call only reports the error; cartInfo and the lists keep their previous
                // contents.
                showResultError();
            }
        })));
    }

    @Override
    public void selectItem(Items items) {
        // Builds the same request fields as unSelectItem and differs only in the endpoint called.
        RetailCommonReqBody reqBody = new RetailCommonReqBody();
        reqBody.setItemSeqId(items.getItemSeqId());
        reqBody.setFacilityId(items.getFacilityId());
        reqBody.setCityCode(items.getCityCode());
        reqBody.setProductId(items.getProductId());
        reqBody.setProductQty(items.getQuantity());
        addSubscription(getApiSever().SelectItem(reqBody).compose(RetailAppUtil.applySchedulers()).subscribe(new ProgressSubscriber<DataResult<CartInfo>>(this, true, new SubscriberOnNextListener<DataResult<CartInfo>>() {
            @Override
            public void onNext(final DataResult<CartInfo> result) {
                switch (result.msgCode) {
                    case "000":
                        cartInfo = result.result;
                        fillViewWithData(cartInfo, true);
                        break;
                    default:
                        showResultMsg(result);
                        break;
                }
            }

            @Override
            public void onError(String code, String message) {
                showResultError();
            }
        })));

    }

    @Override
    public void updateQuantity(String itemSeqId, int value) {
        // The new quantity travels as text, e.g. value 3 becomes "3"; city and facility come from
        // the app-wide settings rather than the row.
        RetailCommonReqBody reqBody = new RetailCommonReqBody();
        reqBody.setCityCode(RetailAppUtil.getCityCode());
        reqBody.setItemSeqId(itemSeqId);
        reqBody.setProductQty(String.valueOf(value));
        reqBody.setFacilityId(RetailAppUtil.getFacility().getFacilityId());
        addSubscription(getApiSever().upDateQuantity(reqBody).compose(RetailAppUtil.applySchedulers()).subscribe(new ProgressSubscriber<DataResult<CartInfo>>(this, true, new SubscriberOnNextListener<DataResult<CartInfo>>() {
            @Override
            public void onNext(final DataResult<CartInfo> result) {
                switch (result.msgCode) {
                    case "000":
                        cartInfo = result.result;
                        fillViewWithData(cartInfo, true);
                        break;
                    default:
                        showResultMsg(result);
                        break;
                }
            }

            @Override
            public void onError(String code, String message) {
                showResultError();
            }
        })));
    }

    //清除不可用
    @Override
    public void clearUnusable() {
        // Asks the server to clear inactive items for the current facility and city; the checked
        // flag is always sent as true here.
        RetailShopCartReq reqBody = new RetailShopCartReq();
        reqBody.setChecked(true);
        reqBody.setFacilityId(RetailAppUtil.getFacility().getFacilityId());
        reqBody.setCityCode(RetailAppUtil.getCityCode());
        addSubscription(getApiSever().clearUnusable(reqBody).compose(RetailAppUtil.applySchedulers()).subscribe(new ProgressSubscriber<DataResult<CartInfo>>(this, true, new SubscriberOnNextListener<DataResult<CartInfo>>() {
            @Override
            public void onNext(final DataResult<CartInfo> result) {
                switch (result.msgCode) {
                    case "000":
                        cartInfo = result.result;
                        // Passes false so the inactive list is rebuilt; once it comes back empty,
                        // both the toggle button and the second list are hidden.
                        fillViewWithData(cartInfo, false);
                        break;
                    default:
                        showResultMsg(result);
                        break;
                }
            }

            @Override
            public void onError(String code, String message) {
                showResultError();
            }
        })));
    }

    @Override
    protected void initData() {
        //页面状态管理器
        pageStateManager = MyPageManager.init(findViewById(R.id.body), new MyPageListener() {
            @Override
            protected void onReallyRetry() {
                pageStateManager.showContent();
                initData();
            }

            @Override
            public void onEmtptyViewClicked(View emptyView) {

            }
        });
        RetailCommonReqBody reqBody = new RetailCommonReqBody();
        reqBody.setCityCode(RetailAppUtil.getCityCode());
        reqBody.setFacilityId(RetailAppUtil.getFacility().getFacilityId());
        // Unlike the other requests, this one passes false as the second ProgressSubscriber
        // argument, and its results drive the page state instead of showResultMsg.
        addSubscription(getApiSever().getCartInfo(reqBody).compose(RetailAppUtil.applySchedulers()).subscribe(new ProgressSubscriber<DataResult<CartInfo>>(this, false, new SubscriberOnNextListener<DataResult<CartInfo>>() {
            @Override
            public void onNext(final DataResult<CartInfo> result) {
                LogUtils.i(result.toString());
                switch (result.msgCode) {
                    case "000":
                        pageStateManager.showContent();
                        cartInfo = result.result;
                        fillViewWithData(cartInfo, false);
                        break;
                    // "C001" goes straight to the empty page without touching the lists; every
                    // other non-"000" code, and any transport error, shows the error page.
                    case "C001":
                        pageStateManager.showEmpty();
                        break;
                    default:
                        pageStateManager.showError();
                        break;
                }
            }

            @Override
            public void onError(String code, String message) {
                LogUtils.e(message);
                pageStateManager.showError();
            }
        })));
    }

    /**
     * Redraws the cart from a server response. When updateInvalid is true, only the active list
     * and total change; when false, the inactive list and the visibility of its button are rebuilt
     * too.
     */
    private void fillViewWithData(CartInfo result, boolean updateInvalid) {
        // Shows the empty page when neither list has any items.
        if ((result.getItems() == null || result.getItems().size() == 0) && (result.getInactiveItems() == null || result.getInactiveItems().size() == 0)) {
            // The lists are not cleared in this branch, so the adapters keep their old rows behind
            // the empty view.
            pageStateManager.showEmpty();
        } else {
            //填充可用
            cartList.clear();
            if (result.getItems() != null) {
                cartList.addAll(result.getItems());
            }
            cartAdapter.notifyDataSetChanged();
            // The total is appended as returned after the yuan sign, e.g. a total of 12.50 is
            // shown as "￥12.50".
            mRetailShoppingCartTvAmount.setText("￥" + result.getTotalAmount());
            if (!updateInvalid) {
                //填充无效
                cartList2.clear();
                // The null at index 0 makes the adapter receive one more row than there are
                // inactive items, e.g. two inactive items produce three rows.
                cartList2.add(null);
                if (result.getInactiveItems() != null) {
                    cartList2.addAll(result.getInactiveItems());
                }
                cartAdapter2.notifyDataSetChanged();
                // There are three cases. With no inactive items, the button and the list are both
                // hidden. With inactive items but no active ones, the list is shown directly
                // without the button. With both, the list starts collapsed behind the button.
                if (result.getInactiveItems() == null || result.getInactiveItems().size() == 0) {
                    mBtnShowUnusable.setVisibility(View.GONE);
                    mRecyclerView2.setVisibility(View.GONE);
                } else {
                    if (result.getItems() == null || result.getItems().size() == 0) {
                        mBtnShowUnusable.setVisibility(View.GONE);
                        mRecyclerView2.setVisibility(View.VISIBLE);
                    } else {
                        //默认收起不可用列表
                        mBtnShowUnusable.setVisibility(View.VISIBLE);
                        mRecyclerView2.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected void initListener() {
        mRetailShoppingCartTvBuyNow.setOnClickListener(this);
        mRetailShoppingCartTvDelete.setOnClickListener(this);
        mBtnShowUnusable.setOnClickListener(this);
        // Every change of the checkbox state sends one selectAll request carrying the new value;
        // the response then redraws the active list and total.
        mRetailShoppingCartCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectAll(true);
                } else {
                    selectAll(false);
                }
            }
        });
    }

    /**
     * 调用全选接口
     */
    private void selectAll(boolean ischeck) {
        // Sets the checked state of the whole cart for the current city and facility on the
        // server, which returns the updated cart.
        RetailShopCartReq reqBody = new RetailShopCartReq();
        reqBody.setCityCode(RetailAppUtil.getCityCode());
        reqBody.setFacilityId(RetailAppUtil.getFacility().getFacilityId());
        reqBody.setChecked(ischeck);
        addSubscription(getApiSever().selectAll(reqBody).compose(RetailAppUtil.applySchedulers()).subscribe(new ProgressSubscriber<DataResult<CartInfo>>(this, true, new SubscriberOnNextListener<DataResult<CartInfo>>() {
            @Override
            public void onNext(final DataResult<CartInfo> result) {
                switch (result.msgCode) {
                    case "000":
                        // Only the active list and the total are refreshed, matching the
                        // single-item select and unselect paths.
                        cartInfo = result.result;

                        fillViewWithData(cartInfo, true);
                        break;
                    default:
                        showResultMsg(result);
                        break;
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        })));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_unusable:
                // Expands the inactive list once; it collapses again only when fillViewWithData
                // runs with updateInvalid false and active items exist.
                mRecyclerView2.setVisibility(View.VISIBLE);
                mBtnShowUnusable.setVisibility(View.GONE);
                break;
            case R.id.retail_shopping_cart_tv_buy_now:
                //计算订单项数量

                if (cartInfo == null || "0".equals(cartInfo.getTotalQuantity())) {
                    showToast("请选择您要订购的产品");
                    break;
                }
                // Tracking failures are only logged, so an analytics problem never stops the
                // checkout that follows.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("合计金额", cartInfo.getTotalAmount());
                    // Counts checked rows, not units: two checked rows with quantities 3 and 1 are
                    // recorded as 2.
                    jsonObject.put("订单项数量", "" + getSelectCount());
                    ZhugeSDK.getInstance().track(MyApplication.app(), "随心购去结算", jsonObject);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                // Only city, facility and the order amount are passed; the "from" value tells the
                // confirm page the order comes from the cart.
                CheckOut checkOut = new CheckOut();
                checkOut.setCityCode(RetailAppUtil.getCityCode());
                checkOut.setFacilityId(RetailAppUtil.getFacility().getFacilityId());
                checkOut.setOrderAmount(cartInfo.getTotalAmount());
                Bundle bundle = new Bundle();
                bundle.putSerializable("checkOut", checkOut);
                bundle.putString("from", "shopCart");
                startActivity(RetailConfirmOrderActivity.class, bundle);
                break;
            case R.id.retail_shopping_cart_tv_delete:
                // The delete confirmation appears only when the loaded cart has active items;
                // otherwise the click does nothing.
                if (cartInfo == null) {
                    break;
                }
                if (cartInfo.getItems() == null || cartInfo.getItems().size() == 0) {
                    break;
                }
                // Confirming runs deleteItem; cancelling just dismisses the dialog.
                final DialogPopup dialogPopup = DialogPopup.newInstance("是否删除选中项？", "确定", "取消");
                dialogPopup.setDialogListener(new DialogPopup.DialogListener() {
                    @Override
                    public void onConfirmClick() {
                        deleteItem();
                    }

                    @Override
                    public void onCancelClick() {
                        dialogPopup.dismiss();
                    }
                });
                dialogPopup.show(getSupportFragmentManager(), "deleteItem");
                break;
        }
    }

    /**
     * Counts the rows of cartList whose isChecked() is true, e.g. three rows with two checked
     * gives 2.
     */
    private int getSelectCount() {
        int selectCount = 0;
        for (Items item : cartList) {
            if (item.isChecked()) {
                selectCount++;
            }
        }
        return selectCount;
    }

    private void deleteItem() {
        // Builds one request entry per checked, non-null active row and sends them all in a single
        // call; if nothing is checked, an empty list is sent.
        ArrayList<RetailShopCartReq> reqBodyList = new ArrayList<>();
        for (Items item : cartList) {
            if (item != null && item.isChecked()) {
                RetailShopCartReq shopCartReq = new RetailShopCartReq();
                shopCartReq.setCityCode(RetailAppUtil.getCityCode());
                shopCartReq.setFacilityId(RetailAppUtil.getFacility().getFacilityId());
                shopCartReq.setProductQty(item.getQuantity());
                shopCartReq.setProductId(item.getProductId());
                shopCartReq.setItemSeqId(item.getItemSeqId());
                // Copies the row's checked value through getChecked(), while the filter above uses
                // isChecked().
                shopCartReq.setChecked(item.getChecked());
                reqBodyList.add(shopCartReq);
            }
        }
        addSubscription(getApiSever().deleteItem(reqBodyList).compose(RetailAppUtil.applySchedulers()).subscribe(new ProgressSubscriber<DataResult<CartInfo>>(this, true, new SubscriberOnNextListener<DataResult<CartInfo>>() {
            @Override
            public void onNext(final DataResult<CartInfo> result) {
                LogUtils.i(String.valueOf(result.result));
                switch (result.msgCode) {
                    case "000":
                        cartInfo = result.result;
                        // Passes false so the inactive list and its button are rebuilt along with
                        // the active list after deletion.
                        fillViewWithData(cartInfo, false);
                        break;
                    default:
                        showResultMsg(result);
                        break;
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        })));
    }

}
